/*
 * Holds one sight listing as fifteen public strings and carries it through an Android Parcel.
 * writeToParcel and createFromParcel must visit the fields in exactly the same order. That order
 * differs from the declaration order: cnum goes right after yy, before sightprice.
 */
package com.example.tripticket.handler;

import android.os.Parcel;
import android.os.Parcelable;

public class SightListContent implements Parcelable {
	public String id;
	public String icon;
	public String name;
	public String stype;
	public String xx;
	public String yy;
	public String sightprice;

	public String space;
	public String discountprice;
	public String tcount;
	public String addr;
	public String cnum;
	public String ico;
	public String classify;
	public String Itemcode;
	
	
	@Override  
    public int describeContents() {  
        return 0;  
    }  
  
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
    	// To add a field, insert a write here and a read at the same position in createFromParcel.
    	// A mismatch shifts every later value into the wrong field; for example, reading
    	// sightprice before cnum would put the cnum text into sightprice.
    	dest.writeString(id);  
    	dest.writeString(icon);  
    	dest.writeString(name);
    	dest.writeString(stype); 
    	dest.writeString(xx); 
    	dest.writeString(yy); 
    	dest.writeString(cnum);
    	dest.writeString(sightprice); 
    	dest.writeString(discountprice); 
    	dest.writeString(tcount); 
    	dest.writeString(addr); 
    	dest.writeString(space); 
    	dest.writeString(ico); 
    	dest.writeString(classify); 
    	dest.writeString(Itemcode); 
    }  
      
    /**
     * Rebuilds an instance by reading the strings back in write order. A null field stays null,
     * because writeString and readString both carry null.
     */
    public static final Parcelable.Creator<SightListContent> CREATOR = new Parcelable.Creator<SightListContent>() {  
        public SightListContent createFromParcel(Parcel source) {  
        	SightListContent sightInfo = new SightListContent();  
        	sightInfo.id = source.readString();  
        	sightInfo.icon = source.readString();  
        	sightInfo.name = source.readString();  
        	sightInfo.stype = source.readString(); 
        	sightInfo.xx = source.readString(); 
        	sightInfo.yy = source.readString(); 
        	sightInfo.cnum = source.readString();  
  
        	sightInfo.sightprice = source.readString();  
        	sightInfo.discountprice = source.readString();  
        	sightInfo.tcount = source.readString();  
        	sightInfo.addr = source.readString();
        	sightInfo.space = source.readString();  
        	sightInfo.ico = source.readString();  
        	sightInfo.classify = source.readString();  
        	sightInfo.Itemcode = source.readString(); 
            return sightInfo;  
        }  
          
        public SightListContent[] newArray(int size) {  
            return new SightListContent[size];  
        }  
    };  
  
}
