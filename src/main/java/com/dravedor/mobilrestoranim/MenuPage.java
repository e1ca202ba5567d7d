/*
 * Keeps the menu's two fragments stacked in one container: the categories at the bottom and a
 * category's dishes added over them. son records whether a dish list is on top, so onBackPressed
 * removes that list instead of leaving the page. MenuPageFragment drives this by calling
 * unLoadFragment1 and then loadFragment.
 */
package com.dravedor.mobilrestoranim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dravedor.mobilrestoranim.fragment.MenuPageFragment;
import com.dravedor.mobilrestoranim.fragment.SingleMenuItemFragment;

/**
 * Hosts the menu's fragments inside fmLayout: the categories and, over them, one category's
 * dishes. son is 1 while back should remove the dish list.
 */
public class MenuPage extends FragmentActivity {

	public MenuPageFragment menuPageFragment;
	public SingleMenuItemFragment singleMenuItemFragment;
	private FragmentManager fManager;
	int son=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_group);

		fManager = getSupportFragmentManager();

		// A recreated page gets its fragments back from savedInstanceState (see onAttachFragment).
		if (savedInstanceState == null) {
			menuPageFragment = new MenuPageFragment();
			loadFragment(R.id.fmLayout, menuPageFragment);
		}
	}

	/**
	 * Runs for each fragment added here, restored ones too, so the fields point at the fragments
	 * shown and son is 1 while a dish list is there.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof MenuPageFragment) {
			menuPageFragment = (MenuPageFragment) fragment;
		} else if (fragment instanceof SingleMenuItemFragment) {
			singleMenuItemFragment = (SingleMenuItemFragment) fragment;
			son=1;
		}
	}

	/**
	 * Uses add, not replace, so the categories stay alive under the dish list and show again
	 * without reloading once the top fragment is removed.
	 */
	public void loadFragment(int receiverFragment, Fragment sentFragment)
	{
		FragmentTransaction ft = fManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.add(receiverFragment, sentFragment);
		ft.commit();
	}

	/**
	 * Only marks a dish list as coming; the caller adds it with loadFragment afterwards.
	 */
	public void unLoadFragment1()
	{
		son=1;
	}

	public void unLoadFragment2()
	{
		// Removes whichever dish fragment singleMenuItemFragment points at and clears son, so the
		// next back press leaves the page.
		fManager.beginTransaction().remove(singleMenuItemFragment).commit();
		son=0;
	}

	@Override
	public void onBackPressed() {
		// Example: after opening the categories and tapping one, son is 1, so the first back
		// removes the dishes and the second finishes the page.
		if(son==1)
		{
			unLoadFragment2();
		}
		else
		{
			super.onBackPressed();
		}
	}
}
