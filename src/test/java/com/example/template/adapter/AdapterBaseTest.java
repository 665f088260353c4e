/*
 * Checks that AdapterBase keeps checkList and view in step with List through add, remove, hiding,
 * checking all and clear.
 */
package com.example.template.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yuu.tit.starsonglyrics.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterBaseTest {

	@Test
	public void flagListsStayInStepWithItems() {
		AdapterBase<String> ad = new AdapterBase<String>(RuntimeEnvironment.getApplication(), R.layout.album_item, -1,
				new ArrayList<String>(Arrays.asList("a", "b")));
		ad.add("c");
		ad.add("d");
		assertEquals(4, ad.checkList.size());
		ad.setCheck(3, true);
		// Removing "b" also drops its flag, so the flag set on "d" at index 3 moves to index 2.
		ad.remove(1);
		assertEquals(Arrays.asList("a", "c", "d"), ad.List);
		assertEquals(Arrays.asList(false, false, true), ad.checkList);
		assertTrue(ad.isChecked(2));

		// Hiding item 0 leaves two shown rows, and shown position 1 maps to real index 2.
		ad.setView(0, false);
		assertEquals(2, ad.getCount());
		assertEquals(2, ad.getRealPosition(1));
		// Only shown items get checked: two of three, with the hidden "a" left unchecked.
		ad.setCheckAll(true);
		assertFalse("a hidden item keeps its state", ad.isChecked(0));
		assertEquals(2, ad.getChecked());
		assertFalse(ad.isAllChecked());
		ad.viewAll();
		assertEquals(3, ad.getCount());

		ad.clear();
		assertEquals(0, ad.checkList.size());
		assertEquals(0, ad.view.size());
		assertTrue(ad.isAllUncheck());
	}
}
