package com.zalrorix.b2b.menhu3;

import org.junit.Test;
import org.junit.runner.RunWith;

import android.support.v4.view.ViewPager;

import com.zalrorix.b2b.menhu3.ui.activity.GuideActivity;

/** The start (README): runs the app from its launcher until the screen settles and prints what it shows. */
@RunWith(AppRunner.class)
public class AppStart {

	@Test
	public void start() {
		Phone phone = new Phone();
		phone.launch();
		print(phone);
		// Later starts skip the guide, and then only the first screen is printed.
		if (phone.current() instanceof GuideActivity) {
			// a first start shows the guide: page to its end and enter, as the user does
			ViewPager pager = phone.view("category_pager");
			// The enter button is clicked only after the pager moves to its last page and the
			// screen settles.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			phone.settle();
			phone.click("but");
			print(phone);
		}
	}

	private static void print(Phone phone) {
		System.out.println("== " + phone.current().getClass().getName());
		System.out.print(phone.screen());
	}
}
