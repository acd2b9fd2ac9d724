/*
 * Shows a list of training programs built from three parallel string-array resources and opens a
 * detail screen for the tapped one. In onCreate each index i of the title array becomes one map
 * row for the adapter, and the click listener reads back the same index from the arrays and from
 * programId to fill the Intent extras. The back key finishes the screen with a slide animation,
 * and onDestroy detaches drawables from the root view.
 */
package com.teldebex.prt.purchaseprogram;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.adapter.TrainingProgramAdapter;
import com.teldebex.prt.data.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;

public class TrainningProgramsActivity extends PrtBaseActivity {
	
	ListView lv;
	
	TextView header;
	
	/**
	 * One map per program, in the same order as the resource arrays, so a list position maps
	 * straight back to an array index.
	 */
	private ArrayList<HashMap<String, String>> tprgArrMap=new ArrayList<HashMap<String, String>>();
	
	String title[],desc[],purchasePrice[];
	
	/**
	 * Ids are matched to programs by position only: row 0 gets id 1, row 5 gets id 6.
	 */
	int programId[]={1,2,3,4,5,6};
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.training_programs_screen);
		
		Resources res = getResources();
		title = res.getStringArray(R.array.program_title);
		desc = res.getStringArray(R.array.program_desc);
		purchasePrice = res.getStringArray(R.array.program_price);
		
		// Loops over title's length, so desc and purchasePrice must be at least as long or this
		// throws.
		for(int i=0;i<title.length;i++){
			HashMap<String, String> purchaseItem = new HashMap<String, String>();
			purchaseItem.put("title",title[i]);
			purchaseItem.put("desc",desc[i]);
			purchaseItem.put("purchasePrice",purchasePrice[i]);
			
			tprgArrMap.add(purchaseItem);
		}
		
		lv = (ListView)findViewById(R.id.trainning_program_listView);
		header=(TextView)findViewById(R.id.headerTextView);
		header.setText(getString(R.string.training_programs));
		TrainingProgramAdapter adapter = new TrainingProgramAdapter(this, tprgArrMap);
		lv.setAdapter(adapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
			
				Intent items = new Intent(TrainningProgramsActivity.this, PurchaseProgramDetail.class);
				// The list position indexes the raw arrays directly, which relies on tprgArrMap
				// keeping the resource order.
				items.putExtra("programName",title[position]);
				items.putExtra("programDesc",desc[position]);
				items.putExtra("programPrice",purchasePrice[position]);
				items.putExtra("programId",programId[position]);
				items.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(items);
				overridePendingTransition(R.anim.left_to_right_sliding_1,
						R.anim.left_to_right_sliding);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean toReturn=true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
				overridePendingTransition(R.anim.right_to_left_1,
						R.anim.right_to_left);
			toReturn= super.onKeyDown(keyCode, event);
		}else if(keyCode == KeyEvent.KEYCODE_HOME){
			// The home key is reported as handled and nothing else is done.
			toReturn=true;
		}else{
			toReturn=super.onKeyDown(keyCode, event);
		}		
		return toReturn;		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy, freeing drawable references under the screen's root view.
		CommonMethods.unbindDrawables(findViewById(R.id.rootView_training_program_Screen));
		System.gc();
	}	
	
}
