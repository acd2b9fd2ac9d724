/*
 * Offers bundle product 6 and shows its price together with the saving over buying the other five
 * items separately. initPrices runs in onCreate and again from the purchase-complete listener.
 * Once the bundle is owned, it shows a purchased label and hides the saving. Tapping the price
 * starts the purchase unless the bundle is already owned. onResume records menu item 1 and fades
 * the views in.
 */
package com.teldebex.prt.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teldebex.prt.R;
import com.teldebex.prt.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;

public class TotalTrainerActivity extends PrtBaseActivity implements View.OnClickListener {

    private TextView mTxtTitle;
    private TextView mTxtDescription;
    private TextView mTxtSaving;
    private TextView mTxtPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigationDrawer(R.layout.activity_total_trainer, 1, true);

        setTitle("");

        // Re-running initPrices after a purchase completes switches the price view to the
        // purchased label and hides the saving.
        mPurchasesManager.setCompletePurchaseListener(
                () -> initPrices()
        );

        mTxtTitle = findViewById(R.id.txt_title);
        mTxtDescription = findViewById(R.id.txt_description);
        mTxtSaving = findViewById(R.id.txt_saving);
        mTxtPrice = findViewById(R.id.txt_price);
        mTxtPrice.setOnClickListener(this);

        initPrices();
    }

    /**
     * Strips currency signs and spaces before parsing, e.g. "$4.99" becomes "4.99".
     */
    private double toDouble(String value) {
        return CommonUtils.toDouble(value.replaceAll("[^0-9.,]", ""));
    }

    private void initPrices() {

        if (mPurchasesManager.isPurchased(6)) {
            mTxtPrice.setText(getString(R.string.purchased).toUpperCase());
            mTxtSaving.setVisibility(View.INVISIBLE);
            return;
        }

        List<HashMap<String, String>> products = mPurchasesManager.getProducts();
        // Needs at least six products; with fewer, or a null list, the price and saving views are
        // left unchanged.
        if (products != null && products.size() >= 6) {

            // Index 5 is taken as the bundle price and indices 0 to 4 as the single items it
            // replaces.
            double totalPrice = toDouble(products.get(5).get("purchasePrice"));
            double sumPrices = toDouble(products.get(0).get("purchasePrice"));
            sumPrices += toDouble(products.get(1).get("purchasePrice"));
            sumPrices += toDouble(products.get(2).get("purchasePrice"));
            sumPrices += toDouble(products.get(3).get("purchasePrice"));
            sumPrices += toDouble(products.get(4).get("purchasePrice"));

            String oldString = products.get(5).get("purchasePrice");

            String strPrice = String.format("%s %s", getString(R.string.buy_for_).toUpperCase(), products.get(5).get("purchasePrice"));

            // Swaps every run of digits, dots and commas in the bundle price for the saving,
            // keeping its currency text: "$9.99" with singles summing to 14.95 gives "$4.96" (two
            // decimals, default locale).
            String foundNumbers = oldString.replaceAll("[\\d.,]+", String.format("%.2f", sumPrices - totalPrice));

            String strSaving = String.format("%s %s", getString(R.string.saving).toUpperCase(), foundNumbers);

            mTxtPrice.setText(strPrice);
            mTxtSaving.setText(strSaving);
            mTxtSaving.setVisibility(View.VISIBLE);
        }
    }

    private void playStartAnimation() {
        alphaAnimateElements(1, new View[]{mTxtTitle, mTxtDescription});

        // Matches initPrices, which hides the saving once the bundle is owned.
        if (!mPurchasesManager.isPurchased(6)) {
            alphaAnimateElements(2, new View[]{mTxtSaving});
        }

        alphaAnimateElements(3, new View[]{mTxtPrice});
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores index 1, the same index passed to initNavigationDrawer.
        mAppPreferences.putInt("selected_menu_item", 1);

        playStartAnimation();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.txt_price:
                if (mPurchasesManager.isPurchased(6)) {
                    return;
                }

                mPurchasesManager.purchase(6);

            break;
        }

    }

    @Override
    protected boolean needInitPurchaseManager() {
        return true;
    }
}
