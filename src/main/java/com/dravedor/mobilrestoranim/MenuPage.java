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

		menuPageFragment = new MenuPageFragment();
		loadFragment(R.id.fmLayout, menuPageFragment);
	}

	public void loadFragment(int receiverFragment, Fragment sentFragment)
	{
		FragmentTransaction ft = fManager.beginTransaction();
		ft.setTransition(android.R.anim.bounce_interpolator);
		ft.add(receiverFragment, sentFragment);
		ft.commit();
	}

	public void unLoadFragment1()
	{
		son=1;
	}

	public void unLoadFragment2()
	{
		fManager.beginTransaction().remove(singleMenuItemFragment).commit();
		son=0;
	}

	@Override
	public void onBackPressed() {
		if(son==1)
		{
			unLoadFragment2();
		}
	}
}
