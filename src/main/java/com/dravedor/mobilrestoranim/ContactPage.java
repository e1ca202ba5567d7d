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
		
		// A recreated page gets its fragments back from savedInstanceState (see onAttachFragment).
		if (savedInstanceState == null) {
			mapBranchFragment = new MapBranchFragment();
			loadFragment(R.id.fmLayout, mapBranchFragment);
		}
		
	}
	
	/**
	 * Runs for each fragment added here, restored ones too, so the fields point at the fragments
	 * shown and son is 1 while a reservation form is there.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof MapBranchFragment) {
			mapBranchFragment = (MapBranchFragment) fragment;
		} else if (fragment instanceof ReservationFragment) {
			reservationFragment = (ReservationFragment) fragment;
			son=1;
		}
	}
	
	/**
	 * Uses add, not replace, so each loaded fragment stacks over the earlier ones in the same
	 * container.
	 */
	public void loadFragment(int receiverFragment, Fragment sentFragment)
	{
		FragmentTransaction ft = fManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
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
	 * Back removes the reservation fragment while son is 1; on the branches it leaves as usual.
	 */
	@Override
    public void onBackPressed() {
		if(son==1)
		{
			fManager.beginTransaction().remove(reservationFragment).commit();
			son=0;
		}
		else
		{
			super.onBackPressed();
		}
        
    }
}
