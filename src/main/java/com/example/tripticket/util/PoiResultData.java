/*
 * Returns a new, empty list of sight-list pages on each call.
 */
package com.example.tripticket.util;

import com.example.tripticket.handler.SightListContent;

import java.util.ArrayList;
import java.util.List;

public class PoiResultData {
	
	public static List<List<SightListContent>> getData() { 
		
		List<List<SightListContent>> poilist = new ArrayList<List<SightListContent>>();
		
		return poilist;  

	}

}
