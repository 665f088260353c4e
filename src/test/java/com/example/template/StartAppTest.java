package com.example.template;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.yuu.tit.starsonglyrics.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

	@Test
	public void startShowsTabsAndDrawer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ActionBar bar = activity.getSupportActionBar();
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		System.out.println("Title: " + bar.getTitle());
		for (int i = 0; i < bar.getTabCount(); i++) System.out.println("Tab: " + bar.getTabAt(i).getText());
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			System.out.println("Drawer: " + ((DrawerItem) drawer.getAdapter().getItem(i)).getTitle());
		assertEquals(3, bar.getTabCount());
		assertEquals(6, drawer.getAdapter().getCount());
	}
}
