/*
 * Sells and restores in-app purchases of running programs through BillingClientHelper, and keeps a
 * purchased flag for each program in PrtDbAdapter. Program ids 1 to 5 map to single products and
 * id 6 maps to a bundle standing for all five, so bundle ownership is stored as the flags of 1 to
 * 5. A purchase call records mProgramId and starts the billing flow; the helper reports to
 * mPurchaseFinishedListener, whose dialog writes the flags, logs analytics and fires the purchase
 * listener. A restore call installs a load listener and then asks the helper for purchase history,
 * which mGotInventoryListener turns into ids in mPurchasedPrograms before the load listener writes
 * them out.
 */
package com.teldebex.prt.managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.flurry.android.FlurryAgent;
import com.teldebex.prt.PrtApplication;
import com.teldebex.prt.R;
import com.teldebex.prt.database.PrtDbAdapter;
import com.teldebex.prt.inapppurchase.BillingClientHelper;
import com.teldebex.prt.listeners.CompleteListener;
import com.teldebex.prt.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Context given here is cast to AppCompatActivity by purchase, so a purchase can only start
 * when the instance is built with such an activity.
 */
public class PurchasesManager {
    private static final String TAG = "PurchasesManager";

    private BillingClientHelper mHelper;
    /**
     * Shared by all instances and read by getPrice and getProducts. While it is null, getPrice
     * returns an empty string and getProducts keeps the resource prices.
     */
    public static Map<String, SkuDetails> skuMap;

    private CompleteListener mCompletePurchaseListener;
    private CompleteListener mCompleteLoadListener;

    /**
     * Program ids found in purchase history. Each successful history load clears and refills it,
     * and it may hold duplicates and 6 for the bundle.
     */
    public List<Integer> mPurchasedPrograms = new ArrayList<>();
    private BillingClientHelper.IPurchaseListener mPurchaseFinishedListener;
    private BillingClientHelper.IPurchasedItemsLoadListener mGotInventoryListener;

    private Context mContext;
    /**
     * Taken from the application when the instance is built, before the constructor body runs.
     */
    private PrtDbAdapter mDbAdapter = PrtApplication.getPrtDbAdapter();

    /**
     * Program id of the purchase last started by purchase. showPurchaseAlert reads it when the
     * billing result arrives, so it alone decides which flags are written, whatever SKU the result
     * reports.
     */
    private int mProgramId;

    public PurchasesManager(Context context) {
        mContext = context;

        // Both listeners are built before the helper because initPurchaseHelper passes
        // mPurchaseFinishedListener to the helper's constructor; in the reverse order the helper
        // would receive null.
        initPurchaseLoadListener();
        initPurchaseFinishListener();
        initPurchaseHelper();
    }

    public void setCompletePurchaseListener(CompleteListener listener) {
        this.mCompletePurchaseListener = listener;
    }

    private void setCompleteLoadListener(CompleteListener listener) {
        this.mCompleteLoadListener = listener;
    }

    /**
     * Counts set flags for ids 1 to 5 only, so the result ranges from 0 to 5. A bundle purchase
     * counts as 5 because it sets all five flags.
     */
    public int getPurchasedProgram() {
        int prCount = 0;

        for (int i=1; i<=5; i++) {
            if (mDbAdapter.isProgramPurchased(i))
                prCount++;
        }

        return prCount;
    }

    public void purchase(final int productId) {

        // Each early return shows a toast and leaves mProgramId unchanged.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(mContext, mContext.getString(R.string.NETWORK_CONNECTION_ERROR), Toast.LENGTH_LONG).show();
            return;
        }

        // A single program is refused once its own flag is set. The bundle, id 6, skips this test
        // because it has no flag of its own.
        if ((productId != 6) &&
                mDbAdapter.isProgramPurchased(productId)) {
            Toast.makeText(mContext, mContext.getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
            return;
        }

        // The bundle is refused only when all five flags are set. With programs 1 to 4 owned and 5
        // not, buying 6 still goes ahead.
        if ( (productId == 6) &&
                mDbAdapter.isProgramPurchased(1) &&
                mDbAdapter.isProgramPurchased(2) &&
                mDbAdapter.isProgramPurchased(3) &&
                mDbAdapter.isProgramPurchased(4) &&
                mDbAdapter.isProgramPurchased(5)) {
            Toast.makeText(mContext, mContext.getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
            return;
        }

        // This must be stored before the flow starts, since the finish listener reads it to know
        // which flags to set.
        mProgramId = productId;
        // Any id other than 1 to 5 resolves to the bundle SKU.
        String skuId = getSkuIdByProgramId(productId);

        // The cast and the helper call share this try. If the Context is not an AppCompatActivity,
        // or the helper failed to build, only a stack trace is printed and nothing is bought.
        try {
            mHelper.purchase((AppCompatActivity) mContext, skuId, mPurchaseFinishedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads purchase history and sets the flag for each id found. The listener may be null; it
     * is called when there is no network, when the load call throws, and after the history
     * listener reports success or error.
     */
    public void restore(final CompleteListener listener) {

        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(mContext, mContext.getString(R.string.NETWORK_CONNECTION_ERROR), Toast.LENGTH_LONG).show();
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }

        // This replaces any earlier load listener, so the most recent restore call receives the
        // next history result.
        setCompleteLoadListener(new CompleteListener() {
            @Override
            public void onComplete() {
                for (int i : mPurchasedPrograms) {
                    // Only ids 1 to 6 are written; a duplicate id just sets the same flag again.
                    if ((i >= 1) && (i <= 6)) {
                        mDbAdapter.setPurchasedForProgram(true, i);
                    }
                }
                Log.d(TAG, "Restore purchases: " + mPurchasedPrograms.size());

                if (listener != null) {
                    listener.onComplete();
                }
            }
        });

        try {
            mHelper.loadPurchasesHistory(mGotInventoryListener);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onComplete();
            }
        }
    }

    /**
     * Returns the store price text for a program, or an empty string while skuMap is null. Ids
     * outside 1 to 5 read the bundle's entry.
     */
    public static String getPrice(int programNumber) {
        String result = "";
        if (skuMap != null) {
            String skuId = getSkuIdByProgramId(programNumber);
            result = skuMap.get(skuId).getPrice();
        }

        return result;
    }

    /**
     * Id 6 counts as purchased only when all five single flags are set, so buying every program
     * separately also counts as owning the bundle. Any other id outside 1 to 6 returns false.
     */
    public boolean isPurchased(int programId) {

        if ((programId >= 1) && (programId <= 5)) {
            return mDbAdapter.isProgramPurchased(programId);
        } else if (programId == 6) {
            return mDbAdapter.isProgramPurchased(1) &&
                    mDbAdapter.isProgramPurchased(2) &&
                    mDbAdapter.isProgramPurchased(3) &&
                    mDbAdapter.isProgramPurchased(4) &&
                    mDbAdapter.isProgramPurchased(5);
        }

        return false;

    }

    /**
     * Builds one map per entry of the program_title array, with the keys title, desc and
     * purchasePrice. The resource price is the default and is replaced by the store price when
     * skuMap has details for that program's SKU.
     */
    public List<HashMap<String, String>> getProducts() {
        List<HashMap<String, String>> result = new ArrayList<>();
        // Index i in the resource arrays maps to program number i + 1. So title must have at most
        // six entries, and desc and price at least as many as title.
        int[] programNumber = new int[] {1, 2, 3, 4, 5, 6};

        String[] title = mContext.getResources().getStringArray(R.array.program_title);
        String[] desc = mContext.getResources().getStringArray(R.array.program_desc);
        String[] price = mContext.getResources().getStringArray(R.array.program_price);
        for (int i=0; i<title.length; i++) {
            HashMap<String, String> product = new HashMap<>();
            product.put("title", title[i]);
            product.put("desc", desc[i]);
            product.put("purchasePrice", price[i]);

            if (skuMap != null) {
                String skuId = getSkuIdByProgramId(programNumber[i]);
                SkuDetails details = skuMap.get(skuId);
                if (details != null)
                    product.put("purchasePrice", details.getPrice());
            }

            result.add(product);
        }

        return result;
    }

    /**
     * If the helper constructor throws, mHelper stays null, and later purchase and restore calls
     * fail inside their own try blocks.
     */
    private void initPurchaseHelper() {
        try {
            mHelper = new BillingClientHelper(mContext, mPurchaseFinishedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPurchaseLoadListener() {
        // Translates history records into program ids by exact SKU match. A record may carry
        // several SKUs and each matching one adds an id, while unknown SKUs are ignored.
        mGotInventoryListener = new BillingClientHelper.IPurchasedItemsLoadListener() {
            @Override
            public void onLoaded(List<PurchaseHistoryRecord> purchases) {
                // Cleared first so that ids from an earlier load do not carry over.
                mPurchasedPrograms.clear();
                Log.d(TAG, "Query inventory was successful.");

                    for (PurchaseHistoryRecord purchase : purchases) {

                        for (String sku : purchase.getSkus()) {

                            if (sku.equals("com.runningrecordsllc.prt.android.programs.bundleallprogram")) {
                                Log.d(TAG, "All programs Consuming.");
                                mPurchasedPrograms.add(6);
                            }
                            if (sku.equals("com.runningrecordsllc.prt.android.programs.1mileprogram")) {
                                Log.d(TAG, "1 mile Consuming.");
                                mPurchasedPrograms.add(1);
                            }
                            if (sku.equals("com.runningrecordsllc.prt.android.programs.5kprogram")) {
                                Log.d(TAG, "5K Consuming.");
                                mPurchasedPrograms.add(2);
                            }
                            if (sku.equals("com.runningrecordsllc.prt.android.programs.10kprogram")) {
                                Log.d(TAG, "10K Consuming.");
                                mPurchasedPrograms.add(3);
                            }
                            if (sku.equals("com.runningrecordsllc.prt.android.programs.halfmarathonprogram")) {
                                Log.d(TAG, "Half marathon Consuming.");
                                mPurchasedPrograms.add(4);
                            }
                            if (sku.equals("com.runningrecordsllc.prt.android.programs.marathonprogram")) {
                                Log.d(TAG, "Marathon Consuming.");
                                mPurchasedPrograms.add(5);
                            }

                        }
                    }

                // Runs the listener set by restore, if any. Without a prior restore the ids are
                // only collected.
                if (mCompleteLoadListener != null) {
                mCompleteLoadListener.onComplete();
                }
            }

            @Override
            public void onError(int error) {
                Log.e(TAG, "Failed to query inventory: " + error);

                // An error still completes the load so a restore caller is not left waiting. In
                // that case mPurchasedPrograms keeps whatever the previous load left in it.
                if (mCompleteLoadListener != null) {
                    mCompleteLoadListener.onComplete();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        };
    }

    private void initPurchaseFinishListener() {
        mPurchaseFinishedListener = new BillingClientHelper.IPurchaseListener() {

            @Override
            public void onPurchased(Purchase purchase) {
                // Pending or other non-purchased states return without writing anything.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    Log.d(TAG, "Purchase not completed, state: " + purchase.getPurchaseState());
                    return;
                }

                // new Handler() binds to the calling thread's Looper, so the dialog is shown in a
                // later message on that thread rather than from inside the billing callback. That
                // thread must therefore have a Looper.
                new Handler().post(() -> {
                    final ArrayList<String> skus = purchase.getSkus();
                    // Only the first SKU is checked. An empty list leaves the empty string, which
                    // matches no branch and shows nothing.
                    String sku = "";
                    if (!skus.isEmpty()) {
                        sku = skus.get(0);
                    }

                    // Each of the six known SKUs leads to the same dialog. An unknown SKU shows no
                    // dialog and writes no flags.
                    if (sku.equals("com.runningrecordsllc.prt.android.programs.bundleallprogram")) {
                        showPurchaseAlert();
                    } else if (sku.equals("com.runningrecordsllc.prt.android.programs.1mileprogram")) {
                        showPurchaseAlert();
                    } else if (sku.equals("com.runningrecordsllc.prt.android.programs.5kprogram")) {
                        showPurchaseAlert();
                    } else if (sku.equals("com.runningrecordsllc.prt.android.programs.10kprogram")) {
                        showPurchaseAlert();
                    } else if (sku.equals("com.runningrecordsllc.prt.android.programs.halfmarathonprogram")) {
                        showPurchaseAlert();
                    } else if (sku.equals("com.runningrecordsllc.prt.android.programs.marathonprogram")) {
                        showPurchaseAlert();
                    }
                });

            }

            @Override
            public void onError(int error) {
                Log.e(TAG, "Error purchasing: " + error);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "Error purchasing. BillingServiceDisconnected: ");
            }
        };
    }

    /**
     * Shows a one-button dialog with the given string resource; the button only closes it.
     */
    public void showAlert(int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(messageId)
                .setPositiveButton(mContext.getString(R.string.ok), null);

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Writes the flags for mProgramId up front, so they are stored even if the dialog is never
     * confirmed. For id 6 all five single flags are set, matching how isPurchased checks the
     * bundle.
     */
    private void showPurchaseAlert() {

        if (mProgramId != 6) {
            mDbAdapter.setPurchasedForProgram(true, mProgramId);
        } else {
            for (int i=1; i<=5; i++)
            {
                mDbAdapter.setPurchasedForProgram(true, i);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The dialog cannot be cancelled, so it ends only through the OK button, which is where
        // analytics are sent and the purchase listener fires.
        builder.setMessage(R.string.succesfully_purchased)
                .setCancelable(false)
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Formats the current local time, month first, with a 12-hour clock and an
                        // AM/PM marker, for the analytics event.
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy h:mm aa");
                        Calendar c = Calendar.getInstance();
                        String purchaseTime = dateFormatter.format(c.getTime());

                        if (mProgramId != 6) {
                            mDbAdapter.setPurchasedForProgram(true, mProgramId);

                            FlurryAgent.onStartSession(mContext);
                            HashMap<String, String> programInformation = new HashMap<>();
                            // A single program is logged by its numeric id, for example 3, while
                            // the bundle is logged under a fixed label.
                            programInformation.put("program name", "" + mProgramId);
                            programInformation.put("purchase time", purchaseTime);
                            FlurryAgent.logEvent("purchased item", programInformation);

                            Map<String, String> params = new HashMap<>();
                            params.put("programType", String.valueOf(mProgramId));
                            PrtApplication.getAnalytics().sendEvent("PRT_Programs_Buy", params);
                        } else {

                            for (int i=1; i<=5; i++)
                            {
                                mDbAdapter.setPurchasedForProgram(true, i);
                            }

                            FlurryAgent.onStartSession(mContext);
                            HashMap<String, String> programInformation = new HashMap<>();
                            programInformation.put("program name", "All program");
                            programInformation.put("purchase time", purchaseTime);
                            FlurryAgent.logEvent("purchased item", programInformation);

                            Map<String, String> params = new HashMap<>();
                            params.put("programType", "All programs");
                            PrtApplication.getAnalytics().sendEvent("PRT_Programs_Buy", params);
                        }

                        HashMap<String, String> structNumberPurchaseProgram = new HashMap<>();
                        // Counted after the flags are written, so buying the bundle logs 5.
                        String numberPurhcasedProgram = String.valueOf(getPurchasedProgram());
                        structNumberPurchaseProgram.put("number of purchase program", numberPurhcasedProgram);
                        FlurryAgent.logEvent("Number of purchased item", structNumberPurchaseProgram);

                        dialog.cancel();

                        // Fires only after the user confirms the dialog, not when the billing
                        // result first arrives.
                        if (mCompletePurchaseListener != null) {
                            mCompletePurchaseListener.onComplete();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns -1 for any id without a case, including the bundle id 6.
     */
    public static int getPurchaseNameResource(int programId) {
        int result = -1;
        switch (programId) {
            case 1:
                result = R.string.buy_program_1_mile;
                break;
            case 2:
                result = R.string.program_5_k;
                break;
            case 3:
                result = R.string.program_10_k;
                break;
            case 4:
                result = R.string.program_half_marathon;
                break;
            case 5:
                result = R.string.program_marathon;
                break;
        }

        return result;
    }

    /**
     * Defaults to the bundle SKU, so 6 and any unexpected id such as 0 or 7 resolve to it. Ids 1
     * to 5 get their single-program SKUs, the inverse of the mapping in mGotInventoryListener.
     */
    public static String getSkuIdByProgramId(int id) {
        String result = "com.runningrecordsllc.prt.android.programs.bundleallprogram";
        switch (id) {
            case 1:
                result = "com.runningrecordsllc.prt.android.programs.1mileprogram";
                break;
            case 2:
                result = "com.runningrecordsllc.prt.android.programs.5kprogram";
                break;
            case 3:
                result = "com.runningrecordsllc.prt.android.programs.10kprogram";
                break;
            case 4:
                result = "com.runningrecordsllc.prt.android.programs.halfmarathonprogram";
                break;
            case 5:
                result = "com.runningrecordsllc.prt.android.programs.marathonprogram";
                break;
        }

        return result;
    }
}
