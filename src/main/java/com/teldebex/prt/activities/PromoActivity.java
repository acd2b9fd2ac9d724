/*
 * Shows a purchase offer for one program, with a button to buy that program and another to buy the
 * all-programs bundle, and returns the choice to the calling activity as a result. createIntent
 * packs the program id, onCreate reads it back (0 when absent), and initTexts uses it for the
 * title and price. onClick sends back the purchase type and program id, then finishes.
 */
package com.teldebex.prt.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.teldebex.prt.R;
import com.teldebex.prt.managers.PurchasesManager;

public class PromoActivity extends PrtBaseActivity implements View.OnClickListener {
	
	public static final String KEY_PROGRAM_ID ="program_id";
	public static final String KEY_PURCHASE_TYPE ="purchase_type";
	
	public static final int PURCHASE_TYPE_ALL = 0;
	public static final int PURCHASE_TYPE_ONE = 1;
	
	private int mProgramId;

	static {
		// Enables vector drawables from resources once, when the class loads, before any instance
		// inflates its layout.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_promo);
		mProgramId = getIntent().getIntExtra(KEY_PROGRAM_ID, 0);
		
		initTexts();
		initToolbar();
	}
	
	public static Intent createIntent(Context context, int programId) {
		Intent intent = new Intent(context, PromoActivity.class);
		intent.putExtra(KEY_PROGRAM_ID, programId);
		
		return intent;
	}
	
	@Override
	protected void initToolbar() {
		super.initToolbar();
		
		// Clears the toolbar title after the base setup; the program name is shown in the
		// program_title view instead.
		setTitle("");
	}

	private void initTexts() {
		
		final TextView programTitle = (TextView) findViewById(R.id.program_title);
		
		String buyText = getString(R.string.buy);
		
		programTitle.setText(String.format("%s %s", buyText, getString(PurchasesManager.getPurchaseNameResource(mProgramId))));
		
		String buyForText = getString(R.string.buy_for_);
		String price = PurchasesManager.getPrice(mProgramId);
		
		TextView buyProgramButton = (TextView) findViewById(R.id.buy_program_button);
		buyProgramButton.setOnClickListener(this);
		buyProgramButton.setText(String.format("%s %s", buyForText, price));
		
		TextView allProgramsButton = (TextView) findViewById(R.id.all_programs_button);
		allProgramsButton.setOnClickListener(this);
		// 6 is the purchase id of the all-programs bundle
		allProgramsButton.setText(String.format("%s %s", buyText, PurchasesManager.getPrice(6)));
	}

	@Override
	public void onClick(View view) {
		
		// A click from any other view keeps purchaseType -1 and RESULT_CANCELED, and the activity
		// still finishes with that result.
		int purchaseType = -1;
		int result = RESULT_CANCELED;
		
		switch (view.getId()) {
		case R.id.buy_program_button:{
			purchaseType = PURCHASE_TYPE_ONE;
			result = RESULT_OK;
		}
			break;
		case R.id.all_programs_button:{
			purchaseType = PURCHASE_TYPE_ALL;
			result = RESULT_OK;
		}
			break;
		}
		
		// The program id is returned with either choice, so the caller can tell which offer was
		// answered.
		Intent data = new Intent();
		data.putExtra(KEY_PURCHASE_TYPE, purchaseType);
		data.putExtra(KEY_PROGRAM_ID, mProgramId);
		setResult(result, data);
		finish();
	}
}
