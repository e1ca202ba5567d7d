package com.dravedor.mobilrestoranim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dravedor.mobilrestoranim.fragment.MapBranchFragment;
import com.dravedor.mobilrestoranim.fragment.ReservationFragment;

/**
 * Hosts the contact screen's fragments inside fmLayout and tracks, via son, whether back should
 * remove the reservation fragment.
 */
public class ContactPage extends FragmentActivity {
	
	public MapBranchFragment mapBranchFragment;
	public ReservationFragment reservationFragment;
	private FragmentManager fManager ;
	int son=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.follow_group);
		
		fManager = getSupportFragmentManager();
		
		mapBranchFragment = new MapBranchFragment();
		loadFragment(R.id.fmLayout, mapBranchFragment);
		
	}
	
	/**
	 * Uses add, not replace, so each loaded fragment stacks over the earlier ones in the same
	 * container.
	 */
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
	}
	
	/**
	 * Back never calls super, so it never closes this activity; it only removes the reservation
	 * fragment once son is 1.
	 */
	@Override
    public void onBackPressed() {
		if(son==1)
		{
			fManager.beginTransaction().remove(reservationFragment).commit();
		}
        
    }
}
