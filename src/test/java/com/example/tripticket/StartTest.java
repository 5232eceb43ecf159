package com.example.tripticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.tripticket.activity.MainActivity;
import com.example.tripticket.activity.R;
import com.example.tripticket.handler.SightListContent;
import com.example.tripticket.source.Users;

import java.util.List;

import org.junit.Test;

/** The start, as a user starts the app; also the README's way to run the app and see its main list. */
public class StartTest extends TripTestBase {

	@Test
	public void startRegistersTemporaryUserAndShowsSightsAroundTheDevice() {
		MainActivity main = launch();

		assertTrue(Users.isTmpUser());
		assertFalse(Users.uid.isEmpty());
		assertEquals(116.397, Double.parseDouble(Users.lon), 0.05);

		System.out.println("Main list, first page:");
		int last = Integer.MAX_VALUE;
		for (List<SightListContent> row : main.totalList) {
			SightListContent s = row.get(0);
			System.out.println("  " + s.name + "  " + s.space + " m  " + s.discountprice + " 元");
			int space = Integer.parseInt(s.space);
			// the first request asks sort 4 (distance), order 1 (descending), within the range
			assertTrue("sorted by distance, farthest first", space <= last && space <= 100000);
			last = space;
		}
		assertEquals(10, main.totalList.size());
		TextView firstName = main.listview.getAdapter().getView(0, null, main.listview)
				.findViewById(R.id.weight_sight_name);
		assertEquals(main.totalList.get(0).get(0).name, firstName.getText().toString());
	}
}
