/*
 * Loads sight lists page by page for a load-more list on background threads and hands each page to
 * a ServerListener. One constructor sets the filter and keyword fields for search lists; the other
 * sets sort and whatArraw for the map and nearby list. sendRequest pages through getData and
 * SearchsendRequest through getSearchData, each with its own counter, until the counter passes
 * maxPage. Both counters start at 2, so page 1 is never requested here. The listener is called on
 * the worker thread, not the UI thread.
 */
package com.example.tripticket.util;

import android.util.Log;

import com.example.tripticket.handler.SightListContent;
import com.example.tripticket.handler.SightListHandler;
import com.example.tripticket.source.Users;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ServerProxy {
	/**
	 * The next page numbers for sendRequest and SearchsendRequest. Both start at 2 and advance
	 * separately.
	 */
	private int nextPage = 2;
	private int nextSearchPage = 2;
	private int maxPage;
	String sort = "1";
	String whatArraw = "2";
	Boolean isUpdate = true;
	String style = null;

	String space;

	String price;
	String moth;
	String search;
	String stype;
	String kind;
	String sty;
	String keyWord;
/***筛选跟关键字检索***/
	public ServerProxy(int maxPage,String space,String price,String stype,String kind,String moth,String search,String style,boolean isUpdate,String keyWord){
		this.maxPage = maxPage;
		this.space =space;
		this.price = price;
		this.moth = moth;
		this.search = search;
		this.stype = stype;
		this.kind = kind;
		this.isUpdate = isUpdate;
		this.keyWord = keyWord;
	}
/*****地图点击跟周边搜索****/
	public ServerProxy(int maxPage, String sort,
			String whatArraw, boolean isUpdate) {
		this.maxPage = maxPage;
		this.isUpdate = isUpdate;
		this.sort = sort;
		this.whatArraw = whatArraw;
	}

	public void sendRequest(final ServerListener listener) {
			// With maxPage 3, the first call fetches page 2, the second fetches page 3 flagged as
			// last, and later calls return without starting a thread.
			if (nextPage < maxPage || nextPage == maxPage) {
				// The page number is captured before nextPage is incremented below.
				final int num = nextPage;
				Thread thread = new Thread() {

					@Override
					public void run() {
						try {
							// Each request waits one second before fetching.
							sleep(1000);
							
						} catch (Exception e) {
						}

						// On an exception, an empty page is passed on.
						List<List<SightListContent>> list = new LinkedList<List<SightListContent>>();
						try {
							 list = getData(num);
							 Log.i("senfRequest  list", list.size() + "");
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (num == maxPage) {
							listener.serverDataArrived(list, true);
						} else
							listener.serverDataArrived(list, false);

					}

				};
				thread.start();
				// Advanced on the caller's thread right after start, so a quick second call
				// already gets the next page before the first fetch ends.
				nextPage = nextPage + 1;
			}
	}

	public List<List<SightListContent>> getData(int pn) throws Exception {
		
		List<List<SightListContent>> maplist = new LinkedList<List<SightListContent>>();	
		if (pn <= maxPage ) {
			// The range setting loses its "km" suffix, e.g. "5km" is sent as "5".
			String defalut_range=Users.setting_range.replace("km", "");
			SightListHandler xml_handler = new SightListHandler();			
			String request=PingDeal.pingSightList(sort, null, Users.lon, Users.lat, defalut_range, whatArraw, Users.uid, Users.pid, Users.cPid, "10", pn+"");
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("xml", request);
			String data = HttpTool.getString(xml_handler.getUrl(), params, 1);
			XMLParser.parse(data, xml_handler);
			
			// Each parsed item is wrapped in its own one-element list, so the outer list has one
			// entry per sight.
			for(int im=0;im<xml_handler.getList().size();im++){
				List<SightListContent> listSight = new ArrayList<SightListContent>();
				 listSight.add(xml_handler.getList().get(im));
				 maplist.add(listSight);
			}
			return maplist;
		} 
		return maplist;

	}
	
	//**搜索列表**//
public void SearchsendRequest(final ServerListener listener) {
		
		if (nextSearchPage < maxPage || nextSearchPage == maxPage) {
			final int num = nextSearchPage;
			Thread thread = new Thread() {

				@Override
				public void run() {
					try {
						sleep(1000);
						
					} catch (Exception e) {
					}

					List<List<SightListContent>> list = new LinkedList<List<SightListContent>>();
					try {
						 // getSearchData's parameters shadow the same-named fields, which are
						 // passed in here.
						 list = getSearchData(num,moth,search,keyWord);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (num == maxPage) {
						listener.serverDataArrived(list, true);
					} else
						listener.serverDataArrived(list, false);

				}

			};
			thread.start();
			nextSearchPage = nextSearchPage + 1;
		}
	}
		private List<List<SightListContent>> getSearchData(int num,String moth,String search,String keyWord) throws Exception{
			List<List<SightListContent>> mapsearchlist = new LinkedList<List<SightListContent>>();	
			if (num <= maxPage) {
				SightListHandler xml_handler = new SightListHandler();
				String request ="";
				// moth is checked first, so "key" takes priority over search; moth must be
				// non-null, and search too unless moth is "key", which only the filter constructor
				// sets up. Otherwise the exception is caught in the thread and an empty page is
				// delivered.
				if(moth.equals("key")){
					 request=PingDeal.pingSearchKeySight(Users.uid, Users.pid, Users.cPid, keyWord, Users.lon, Users.lat, "10", num+"");
				}else if(search.equals("retieve")){
					String default_range=Users.setting_range.replace("km", "");
					 // Only this branch also sends the range setting.
					 request=PingDeal.pingRetrieve(Users.uid, Users.user_pro_id, Users.cPid, space, Users.lon, Users.lat, price, stype, kind, num+"", "10", default_range);
					
				}else{
					 request=PingDeal.pingSearchSight(Users.uid, Users.user_pro_id, Users.cPid, space, Users.lon, Users.lat, price, stype, kind, num+"", "10");
					
				}
					
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("xml", request);
				
				String request_url = "http://m.tripticket.example/TourismServer1/search.do" ;
				String data;
					
					data = HttpTool.getString(request_url, params, 1);
				
				XMLParser.parse(data, xml_handler);
				
				for(int im=0;im<xml_handler.getList().size();im++){
					List<SightListContent> listSight = new ArrayList<SightListContent>();
					 listSight.add(xml_handler.getList().get(im));
					 mapsearchlist.add(listSight);
				}
				return mapsearchlist;
			} 
			return mapsearchlist;

		}
	}
