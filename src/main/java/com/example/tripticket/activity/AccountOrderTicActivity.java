/*
 * Turns the ticket extras from the launching intent into an order form, with the visit date
 * defaulting to tomorrow. One MyClick listener handles every button and reads the shared count
 * field each time. Plus and minus rewrite the count and the total. The contact and date buttons
 * start other screens with request codes 0 and 2, and onActivityResult writes their answers back
 * into pick_name, pick_phone and btn_time. The order button reads those views at click time, so
 * whatever they show then is what gets submitted.
 */
package com.example.tripticket.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.tripticket.activity.base.BaseActivity;
import com.example.tripticket.handler.CommonContent;
import com.example.tripticket.util.ConnRun;

import java.util.Calendar;

/**
 * Ticket order screen. It reads the ticket details from the launching intent, lets the user pick a
 * contact and a date and change the count, then submits through conn.loading(ConnRun.X_gole_issused, ...).
 */
public class AccountOrderTicActivity extends BaseActivity {
	/**
	 * Copied from the intent extras of the same names in onCreate. price must hold a plain
	 * integer, because the plus and minus buttons pass it to Integer.parseInt.
	 */
	String sname,price,nowprice,ticket,Itemcode,productid;
	String sid;
	TextView text_totalp,text_ticname;
	TextView text_name;
	TextView text_pri;
	EditText pick_name;
	EditText pick_phone;
	EditText num_ticket;
	TextView btn_time;
	Button btn_check_time;
	Button btn_chose1;
	Button btn_xiafa;
	Button btn_jia;
	Button btn_jian;
	String amtime;
	String picker_name;
	String picker_phone;
	String buy_name;
	String buy_phone;
	ConnRun conn=new ConnRun(This);
	String storenum;
	CommonContent comm;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_order_tic_layout);
		sname=getIntent().getStringExtra("sname");
		price=getIntent().getStringExtra("price");	nowprice=	getIntent().getStringExtra("nowprice");
			ticket=getIntent().getStringExtra("ticket");
			sid=		getIntent().getStringExtra("sid");
				Itemcode=	getIntent().getStringExtra("Itemcode");
			productid=getIntent().getStringExtra("productid");
			
			 text_pri=(TextView)findViewById(R.id.account_order_tic_price_value);
				text_ticname=(TextView)findViewById(R.id.account_order_tic_ticsname);
				text_totalp=(TextView)findViewById(R.id.account_order_tic_total_price);
				num_ticket=(EditText)findViewById(R.id.account_order_tic_ticket_num_value);
				pick_name=(EditText)findViewById(R.id.account_order_tic_show_name);
			    pick_phone=(EditText)findViewById(R.id.account_order_tic_show_phone);
			    btn_time=(TextView)findViewById(R.id.account_order_tic_chose_time_value);
			    btn_check_time=(Button)findViewById(R.id.account_order_tic_chose_time);
			   
			    btn_jia=(Button)findViewById(R.id.account_order_tic_ticket_jia);
			    btn_jian=(Button)findViewById(R.id.account_order_tic_ticket_jian);
			    btn_chose1=(Button)findViewById(R.id.account_order_tic_choose_btn1);
			    btn_xiafa=(Button)findViewById(R.id.account_order_tic_yud);	
			    // The order button sends whatever text this view shows. A date chosen in
			    // DataWidget later replaces this default.
			    btn_time.setText(getToday("tomorrow"));
			    text_pri.setText(price+"元");
			    // This first total assumes one ticket. After this, only the plus and minus buttons
			    // change it, and they use the 共计： label instead.
			    text_totalp.setText("总价"+price+"元");
			    
			    text_ticname.setText(sname);
			    MyClick myClick=new MyClick();
			    btn_jia.setOnClickListener(myClick);
			    btn_jian.setOnClickListener(myClick);
			    btn_chose1.setOnClickListener(myClick);
			    btn_xiafa.setOnClickListener(myClick);
			    btn_check_time.setOnClickListener(myClick);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String last=null;
		// Request code 0 comes back from the contact picker started by btn_chose1. Code 2 comes
		// back from DataWidget, started by btn_check_time.
		switch(requestCode){
		case 0:
			if(resultCode==RESULT_OK){
			ContentResolver reContentResolverol = getContentResolver();
			Uri contactData = data.getData();
			@SuppressWarnings("deprecation")
			Cursor cursor = managedQuery(contactData, null, null, null, null);
			// The first row of the picked contact's URI supplies the _id that is used to look up
			// that contact's rows in the Phone table.
			cursor.moveToFirst();
			String contactId = cursor.getString(cursor.getColumnIndex("_id"));
			Cursor phone = reContentResolverol.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
					new String[]{contactId}, null);
			 picker_name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			
			// Each phone row overwrites picker_phone and both fields, so a contact with several
			// numbers ends up showing the last one returned. A contact with no numbers leaves both
			// fields unchanged, name included.
			while (phone.moveToNext()) {
				 picker_phone = phone.getString(phone
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			
				pick_name.setText(picker_name);
				pick_phone.setText(picker_phone);
			}
			phone.close();
			}
			break;
		case 2:
			// The date screen reports success with result code 10, not RESULT_OK, and puts the
			// chosen text in the "time" extra.
			if(resultCode==10){
				Bundle b=data.getExtras();
				 last=b.getString("time");
			 
				 btn_time.setText(last);
				
				}
			break;
		}
		
		
	}
	/**
	 * Builds year年month月day日 with no zero padding, adding 1 to the zero-based Calendar.MONTH. Any
	 * argument other than "today" (case ignored) moves one day ahead, and Calendar rolls the month
	 * and year; the last day of a month becomes day 1 of the next month.
	 */
	private String getToday(String atime){
		Calendar c = Calendar.getInstance(); 
		String time;
		if(atime.equalsIgnoreCase("today")){
			time=c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日";
		}else{
			c.add(Calendar.DAY_OF_MONTH, 1);
			time=c.get(Calendar.YEAR)+"年"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日";
		}
		return time;
		 
	}
	@Override
	public void Header(String back, String title, String check) {
		// Ignores its arguments and always passes the back text, the title 景区现付 and no right-hand
		// button.
		super.Header("返回", "景区现付", null);
	}
	class MyClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int tickets;
			String tic_num;
			 tic_num=num_ticket.getText().toString();
			// This parse runs before the click is dispatched, so an empty count field counts as
			// none.
			tickets=tic_num.length()==0?0:Integer.parseInt(tic_num);
			if(v==btn_xiafa){
				// The name only has to be non-empty, and the phone only has to be exactly 11
				// characters long; its content is not checked.
				if(pick_name.getText().toString().length()==0||pick_phone.getText().toString().length()!=11){
					showText("预订人信息未填写完善");
					
				}else{
					
					// ConnRun reads these values by position, so keep the order. "4" is
					// always sent.
					conn.loading(ConnRun.X_gole_issused,new Object[]{sid,Itemcode,productid,ticket,pick_name.getText().toString(),pick_phone.getText().toString()
							,sname,btn_time.getText().toString(),"4",price,nowprice,num_ticket.getText().toString()});
				}
			}
				// These are separate ifs, but v equals at most one button, so only one branch acts
				// on each click.
				if(v==btn_check_time){
					
					Intent i=new Intent(This,DataWidget.class);
					startActivityForResult(i, 2);
				
				}
				if(v==btn_chose1){
					startActivityForResult(new Intent(Intent.ACTION_PICK,
							ContactsContract.Contacts.CONTENT_URI), 0);
				}
				if(v==btn_jia){
					
					
					// Example: a count of 2 with price "30" becomes a count of 3, and the total
					// shows 共计：90元.
					tickets=tickets+1;
					num_ticket.setText(tickets+"");
					total=Integer.parseInt(price)*tickets;
					text_totalp.setText("共计："+total+"元");
				}
				if(v==btn_jian){
					// This button never takes the count below 1. At 1, or with an empty field, the
					// click changes nothing.
					if(tickets>1){
					
						tickets=tickets-1;
						num_ticket.setText(tickets+"");
						total=Integer.parseInt(price)*tickets;
						text_totalp.setText("共计："+total+"元");
					}
				}
		}
	
		
	}
/**
 * Holds the last total computed by the plus or minus button.
 */
int total;
		
	}
