/*
 * Shows one training program's description and buy button, runs its in-app purchase through
 * IabHelper, and after a confirmed purchase records it in the local database, logs analytics
 * events and downloads the program's files. onCreate fills the views from intent extras, wires the
 * buy button to launchPurchaseFlow with the SKU for programId, and starts billing setup, which
 * then queries the inventory. The purchase callback opens a confirmation dialog whose OK button
 * marks the purchase and calls startDownload. DownloadFileAsync fetches the files behind a
 * progress dialog while NetworkChecker, registered for the task's lifetime, cancels it when
 * connectivity is lost. These pieces share programId, currentProgramId, mProgressDialog and
 * downloadPurchasedFileAsync, and onActivityResult must hand results to mHelper for a purchase to
 * finish.
 */
package com.teldebex.prt.purchaseprogram;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.teldebex.prt.PrtBaseActivity;
import com.teldebex.prt.R;
import com.teldebex.prt.data.CommonMethods;
import com.teldebex.prt.inapppurchase.IabHelper;
import com.teldebex.prt.inapppurchase.IabResult;
import com.teldebex.prt.inapppurchase.Inventory;
import com.teldebex.prt.inapppurchase.Purchase;
import com.teldebex.prt.lib.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Relies on PrtBaseActivity for getPrtDbAdapter, which every purchased-state read and write here
 * goes through.
 */
public class PurchaseProgramDetail extends PrtBaseActivity
{

    /**
     * Created in onCreate and set to null in onDestroy; the buy button and onActivityResult both
     * dereference it.
     */
    IabHelper mHelper;
    /**
     * Read from the "programId" extra. Ids 1 to 5 map to single-program SKUs and 6 to the bundle;
     * any other value matches no case in the click switch, so nothing is launched.
     */
    int        programId;

    private TextView txtDescription;
    private Button txtTitle, txtPrice;
    /**
     * Reset to zero and recounted on each getPurchasedProgram call, so it holds no running total
     * between calls.
     */
    private int programPurchasedcCount = 0;

    /**
     * Inappp purcahse
     */
    static final String TAG = "InAppPurchase";
    /**
     * Created by showProgress and read by onProgressUpdate, onPostExecute and NetworkChecker; it
     * is null until the first download starts.
     */
    private ProgressDialog mProgressDialog;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Replaced in startDownload; entry i pairs with entry i of fileName and with URL i passed to
     * doInBackground.
     */
    private ArrayList<String> folderToDowload= new ArrayList<String>();
    private ArrayList<String> fileName;

    /**
     * Written on the background thread and read in onPostExecute; because a later URL can set it
     * back to true, it reflects only the last URL whose size was checked.
     */
    private boolean haveFreeSpace=true;

    private   NetworkChecker networkChecker;
    /**
     * Stays null until startDownload runs, which is why NetworkChecker checks it before
     * cancelling.
     */
    private  DownloadFileAsync downloadPurchasedFileAsync=null;
    /**
     * Set by doInBackground to the URL index plus one, so for the bundle it picks which program's
     * file path gets deleted after a failure or cancel.
     */
    int currentProgramId;


    /**
     * Runs once billing setup succeeds. A failed query goes to complain; otherwise the bundle SKU
     * is tested first and then each single-program SKU, only the first match is taken, and the
     * matched branches just log.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            if (inventory.hasPurchase("com.runningrecordsllc.prt.android.programs.bundleallprogram")) {

                Log.d(TAG, "We have gas. Consuming it.");


            }else if (inventory.hasPurchase("com.runningrecordsllc.prt.android.programs.1mileprogram")) {
                Log.d(TAG, "1 mile Consuming.");

            }else  if (inventory.hasPurchase("com.runningrecordsllc.prt.android.programs.5kprogram")) {

            }else  if (inventory.hasPurchase("com.runningrecordsllc.prt.android.programs.10kprogram")) {
            }else  if (inventory.hasPurchase("com.runningrecordsllc.prt.android.programs.halfmarathonprogram")) {
            }else  if (inventory.hasPurchase("com.runningrecordsllc.prt.android.programs.marathonprogram")) {

            }

        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {

        // A failure is reported and returns before any database change. Any of the six known SKUs
        // leads to the same confirmation dialog, and an unrecognised SKU does nothing. The
        // database is only updated once the user taps OK.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            if (result.isFailure()) {
                complain("Error purchasing: " + result);

                return;
            } else if (purchase.getSku().equals("com.runningrecordsllc.prt.android.programs.bundleallprogram")) {
                showPurchaseAlert();
            }
            else if (purchase.getSku().equals("com.runningrecordsllc.prt.android.programs.1mileprogram")) {
                showPurchaseAlert();
            }
            else if (purchase.getSku().equals("com.runningrecordsllc.prt.android.programs.5kprogram")) {
                showPurchaseAlert();


            }
            else if (purchase.getSku().equals("com.runningrecordsllc.prt.android.programs.10kprogram")) {
                showPurchaseAlert();

            }
            else if (purchase.getSku().equals("com.runningrecordsllc.prt.android.programs.halfmarathonprogram")) {
                showPurchaseAlert();
            }
            else if (purchase.getSku().equals("com.runningrecordsllc.prt.android.programs.marathonprogram")) {
                showPurchaseAlert();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.program_detail);
        txtDescription = (TextView) findViewById(R.id.text_description);
        txtTitle = (Button) findViewById(R.id.program_btn);


        txtPrice = (Button) findViewById(R.id.btn_buy);
        // The activity expects the extras programDesc, programName, programPrice and programId;
        // starting it without extras fails here.
        txtDescription.setText(getIntent().getExtras().getString("programDesc"));
        txtTitle.setText(getIntent().getExtras().getString("programName"));
        // The price string is substituted into the buy_for format resource.
        txtPrice.setText(String.format(getString(R.string.buy_for), getIntent().getExtras().getString("programPrice")));

        this.programId = getIntent().getExtras().getInt("programId");

        // The bundle stays clickable because its purchased state is only judged at click time
        // against all five programs.
        if ((this.programId != 6) && getPrtDbAdapter().isProgramPurchased(this.programId))
        {
            txtPrice.setClickable(false);
        }
        // Only created here; it is registered in onPreExecute and unregistered when the download
        // ends or is stopped.
        networkChecker=new NetworkChecker();

        // Opens an analytics session that onStop closes.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        HashMap<String, String> completedSession = new HashMap<String, String>();
        // The counts are turned into strings because the event parameter map is String to String.
        completedSession.put("just run", String.valueOf(getPrtDbAdapter().getJustRunCompletedSession()));
        completedSession.put("training program", String.valueOf(getPrtDbAdapter()
                .getTrainingProgramCompletedSession()));
        FlurryAgent.logEvent("Number of completed session.", completedSession);

        txtPrice.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                // The connectivity check comes first, so going offline gives a toast and no
                // billing call.
                if (CommonMethods.isOnline(getBaseContext()))
                {
                    try
                    {
                        // Each single-program case queries the database again at click time, so a
                        // purchase made since onCreate is still caught.
                        switch (programId)
                        {
                            case 1:
                                if (!getPrtDbAdapter().isProgramPurchased(programId))
                                {
                                    mHelper.launchPurchaseFlow(PurchaseProgramDetail.this,
                                                               "com.runningrecordsllc.prt.android.programs.1mileprogram",
                                                               RC_REQUEST, mPurchaseFinishedListener);
                                }
                                else
                                {
                                    Toast.makeText(PurchaseProgramDetail.this,
                                                   getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 2:

                                if (!getPrtDbAdapter().isProgramPurchased(programId))
                                {
                                    mHelper.launchPurchaseFlow(PurchaseProgramDetail.this,
                                                               "com.runningrecordsllc.prt.android.programs.5kprogram",
                                                               RC_REQUEST,
                                                               mPurchaseFinishedListener);
                                }
                                else
                                {
                                    Toast.makeText(PurchaseProgramDetail.this,
                                                   getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 3:

                                if (!getPrtDbAdapter().isProgramPurchased(programId))
                                {
                                    mHelper.launchPurchaseFlow(PurchaseProgramDetail.this,
                                                               "com.runningrecordsllc.prt.android.programs.10kprogram",
                                                               RC_REQUEST,
                                                               mPurchaseFinishedListener);
                                }
                                else
                                {
                                    Toast.makeText(PurchaseProgramDetail.this,
                                                   getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 4:

                                if (!getPrtDbAdapter().isProgramPurchased(programId))
                                {
                                    mHelper.launchPurchaseFlow(PurchaseProgramDetail.this,
                                                               "com.runningrecordsllc.prt.android.programs.halfmarathonprogram",
                                                               RC_REQUEST,
                                                               mPurchaseFinishedListener);
                                }
                                else
                                {
                                    Toast.makeText(PurchaseProgramDetail.this,
                                                   getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 5:

                                if (!getPrtDbAdapter().isProgramPurchased(programId))
                                {
                                    mHelper.launchPurchaseFlow(PurchaseProgramDetail.this,
                                                               "com.runningrecordsllc.prt.android.programs.marathonprogram",
                                                               RC_REQUEST,
                                                               mPurchaseFinishedListener);
                                }
                                else
                                {
                                    Toast.makeText(PurchaseProgramDetail.this,
                                                   getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
                                }
                                break;

                            case 6:
                                // The bundle is refused only when all five programs are owned; if
                                // even one is missing, the bundle purchase still launches.
                                if (getPrtDbAdapter().isProgramPurchased(1) && getPrtDbAdapter().isProgramPurchased(2)
                                        && getPrtDbAdapter().isProgramPurchased(3)
                                        && getPrtDbAdapter().isProgramPurchased(4)
                                        && getPrtDbAdapter().isProgramPurchased(5))
                                {
                                    Toast.makeText(PurchaseProgramDetail.this,
                                                   getString(R.string.already_purchased), Toast.LENGTH_LONG).show();
                                }
                                else
                                {

                                    mHelper.launchPurchaseFlow(PurchaseProgramDetail.this,
                                                               "com.runningrecordsllc.prt.android.programs.bundleallprogram",
                                                               RC_REQUEST,
                                                               mPurchaseFinishedListener);
                                }
                                break;
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception from starting the purchase is only printed, so the click
                        // has no visible effect.
                        e.printStackTrace();
                    }
                }
                else
                {
                    Toast.makeText(PurchaseProgramDetail.this, getString(R.string.NETWORK_CONNECTION_ERROR),
                                   Toast.LENGTH_LONG).show();
                }

            }
        });

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        try
        {
            mHelper = new IabHelper(this, base64EncodedPublicKey);

            // Debug logging makes IabHelper write its billing steps to the log.
            mHelper.enableDebugLogging(true);

            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
            {
                public void onIabSetupFinished(IabResult result)
                {
                    if (!result.isSuccess())
                    {
                        complain("Problem setting up in-app billing: " + result);
                        return;
                    }

                    // IAB is fully set up. Now, let's get an inventory of stuff we
                    // own.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Request code for the purchase screen. It is static final, so the click listener defined
     * above it can still use it.
     */
    static final int RC_REQUEST = 10001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // handleActivityResult returns true when the result belonged to the purchase flow and it
        // delivered it to mPurchaseFinishedListener; any other result falls through to super.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();  
        // Closes the analytics session opened in onCreate and in the purchase dialog.
        FlurryAgent.onEndSession(this);
    }


    /**
     * Counts ids 1 to 5 that the adapter reports as purchased, so it returns 0 to 5; with programs
     * 1 and 3 owned it returns 2. The bundle id 6 is not counted.
     */
    public int getPurchasedProgram()
    {
        programPurchasedcCount = 0;
        for (int i = 1; i <= 5; i++)
        {

            if (getPrtDbAdapter().getProgramIsPurchased(i))
            {
                programPurchasedcCount++;
            }
        }

        return programPurchasedcCount;
    }

    /**
     * The dialog cannot be cancelled, so the purchase is recorded and the download started only
     * through its OK button.
     */
    public void showPurchaseAlert()
    {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
        builder2.setMessage(R.string.succesfully_purchased).setCancelable(false)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Produces month/day/year followed by a 12-hour time and an AM/PM marker,
                        // used as the purchase time in the analytics event.
                        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy h:mm aa");
                        String currentDateTime = df.format(Calendar.getInstance().getTime());
                        // A bundle purchase marks each of programs 1 to 5 as purchased, one call
                        // per id.
                        if (programId == 6)
                        {
                            for (int i = 1; i <= 5; i++)
                            {

                                getPrtDbAdapter().setPurchasedForProgram(true, i);
                            }

                            FlurryAgent.onStartSession(PurchaseProgramDetail.this,"YOUR_FLURRY_API_KEY");
                            HashMap<String, String> purchasingItem = new HashMap<String, String>();
                            purchasingItem.put("program name", "All program");
                            purchasingItem.put("purchase time", currentDateTime);
                            FlurryAgent.logEvent("purchased item", purchasingItem);
                        }
                        else
                        {

                            getPrtDbAdapter().setPurchasedForProgram(true, programId);

                            FlurryAgent.onStartSession(PurchaseProgramDetail.this,"YOUR_FLURRY_API_KEY");
                            HashMap<String, String> purchasingItem = new HashMap<String, String>();
                            purchasingItem.put("program name", getIntent().getExtras().getString("programName"));
                            purchasingItem.put("purchase time", currentDateTime);
                            FlurryAgent.logEvent("purchased item", purchasingItem);
                        }

                        HashMap<String, String> noOfPurchasedItem = new HashMap<String, String>();
                        // Counted after the database write, so the logged total includes the
                        // program just bought.
                        noOfPurchasedItem.put("number of purchase program", String.valueOf(getPurchasedProgram()));
                        FlurryAgent.logEvent("Number of purchased item", noOfPurchasedItem);

                        dialog.cancel();
                        // The dialog is cancelled before the download so the progress dialog opens
                        // without it on top.
                        startDownload(programId);
                    }
                });
        AlertDialog alert2 = builder2.create();
        alert2.show();
    }

    /**
     * Shows a plain message with a neutral OK button that has no listener, so tapping it only
     * closes the dialog.
     */
    void alert(String message)
    {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton(R.string.ok, null);
        bld.create().show();
    }

    /**
     * Setup, inventory and purchase failures are all passed here; the method body is empty.
     */
    void complain(String message)
    {
    }

    /**
     * Disposing mHelper releases its billing connection; it is then nulled before the views'
     * drawables are unbound.
     */
    public void onDestroy()
    {
        super.onDestroy();
        // very important:
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
        CommonMethods.unbindDrawables(findViewById(R.id.rootView_Purchaseprogram_Details_Screen));
        System.gc();
    }


    /**
     * URLs, file names and target folders all come from CommonMethods for this id and the current
     * locale. A download starts only when the path from getFileURl does not exist yet; if it
     * exists, nothing happens and no message is shown.
     */
    private void startDownload(int Id) {

        String locale= CommonMethods.getLocalizationLanguage(getBaseContext());
        String fileUrl=  CommonMethods.getFileURl(false,Id,locale);
        String[] liveUrl = CommonMethods.getStringArray(CommonMethods.getLiveUrl(false,locale,Id));

        System.out.println(liveUrl[0]);


        // fileName and folderToDowload must line up index for index with liveUrl, since
        // doInBackground uses the same i for all three.
        fileName =  CommonMethods.getFileName(false,locale,Id);
        folderToDowload=  CommonMethods.getFfolderToDownload(false,Id,locale);


        File directory = new File(fileUrl);
        // if folder does not exist
        if (!directory.exists()) {
            if (CommonMethods.isOnline(this)) {

                downloadPurchasedFileAsync = new DownloadFileAsync();
                downloadPurchasedFileAsync.execute(liveUrl);

            } else {
                CommonMethods.showAlert(getString(R.string.internet_connection_required), this);
            }
        }
    }

    /**
     * Takes download URLs, publishes percent strings as progress and returns "success" or "fail",
     * or null when cancelled.
     */
    class DownloadFileAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each unregister of this receiver is wrapped in try, because a second
            // unregisterReceiver on the same receiver throws IllegalArgumentException.
            registerReceiver(networkChecker, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            showProgress();
        }

        @Override
        protected String doInBackground(String... aurl) {

            int i;
            for (i = 0; i < aurl.length; i++) {
            	// For example, the third URL sets currentProgramId to 3.
            	currentProgramId = i+1;
                try {

                    URL url = new URL(aurl[i]);
                    URLConnection conexion = url.openConnection();
                    conexion.connect();

                    // getContentLength returns -1 when the server sends no length.
                    int lenghtOfFile = conexion.getContentLength();

                    // Have enough free space to download
                    long GB_Available = Utils
                            .getExternalFreeSpaceMemory(PurchaseProgramDetail.this);

                    // If the free-space figure is not larger than the file length, this URL is
                    // skipped and the loop goes on to the next one.
                    if (GB_Available > lenghtOfFile) {
                        haveFreeSpace=true;
                    } else {
                        haveFreeSpace=false;
                        continue;
                    }

                    // The body is read through a second stream from the same URL, separate from
                    // the connection used to read the length.
                    InputStream input = new BufferedInputStream(url.openStream());

                    // The file is written to folder i under name i from the lists filled in
                    // startDownload.
                    OutputStream output = new FileOutputStream(new File(folderToDowload.get(i), fileName.get(i)));

                    byte data[] = new byte[1024];

                    long total = 0;

                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // The percent is computed in long so the multiplication cannot overflow;
                        // 512 of 2048 bytes gives 51200 / 2048 = 25, published as "25".
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        output.write(data, 0, count);

                        // Cancellation is checked after each 1024-byte chunk; a cancelled task
                        // gets onCancelled instead of onPostExecute.
                        if (isCancelled()) {
                            return null;
                        }

                    }
                    output.flush();
                    output.close();
                    input.close();

                } catch (Exception e) {
                    // Any exception stops the whole loop, so remaining URLs are not tried and the
                    // result is "fail".
                    e.printStackTrace();

                    String locale= CommonMethods.getLocalizationLanguage(getBaseContext());
                	String fileUrl;
                	// For the bundle the path of the program being downloaded is removed; for a
                	// single program, programId's path.
                	if(programId == 6)
                	fileUrl =  CommonMethods.getFileURl(false,currentProgramId,locale);
                	else
                		fileUrl =  CommonMethods.getFileURl(false,programId,locale);

                        File directory = new File(fileUrl);
                        if (directory.exists()) {
                        	directory.delete();
                        }
                    return "fail";
                }


            }
            // Returned after the loop even if some URLs were skipped for lack of space;
            // onPostExecute reports that through haveFreeSpace.
            return "success";

        }


        /**
         * Update the progress message
         **/
        protected void onProgressUpdate(String... progress) {
            // The dialog's default maximum is 100, so the percent maps straight onto the bar.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onCancelled() {

            super.onCancelled();

        	String locale= CommonMethods.getLocalizationLanguage(getBaseContext());
        	String fileUrl;
        	if(programId == 6)
        	fileUrl =  CommonMethods.getFileURl(false,currentProgramId,locale);
        	else
        		fileUrl =  CommonMethods.getFileURl(false,programId,locale);
            File directory = new File(fileUrl);
            if (directory.exists()){
                    directory.delete();
            }


        }

        /**
         * After completing background task Dismiss the progress dialog
         * *
         */
        @Override
        protected void onPostExecute(String unused)
        {
            // Dismisses the dialog and unregisters the receiver before any alert, so the alert is
            // not covered by the dialog.
            if (mProgressDialog != null)
            {
            	 mProgressDialog.dismiss();
            }
            try {
                 unregisterReceiver(networkChecker);

                 } catch (Exception e) {
            e.printStackTrace();
          }

            // A lack of space takes precedence, so a "fail" result is not reported when
            // haveFreeSpace is false.
            if(!haveFreeSpace)
             {
            	 CommonMethods.showAlert(getString(R.string.message_not_enough_memory), PurchaseProgramDetail.this);
             }
            else
		    if(unused.equals("fail"))
		     {
                	CommonMethods.showAlert(getString(R.string.downloading_error), PurchaseProgramDetail.this);
             }

        }
    }

    /**
     * The dialog cannot be dismissed with back; only the Cancel button stops the download, by
     * unregistering the receiver and calling cancel(true) on the task.
     */
    public void showProgress() {


        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setMessage(getString(R.string.downloading_file));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE,
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        try {
                            unregisterReceiver(networkChecker);

                            } catch (Exception e) {
                       e.printStackTrace();
                     }
                        downloadPurchasedFileAsync.cancel(true);
                    }
                });

        mProgressDialog.show();

    }




    /**
     * Listens for connectivity broadcasts while a download runs and cancels the task once the
     * network is gone.
     */
    private class NetworkChecker extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // EXTRA_NO_CONNECTIVITY is true only when no network is available at all; a missing
            // extra counts as connected.
            boolean noConnectivity = intent.getBooleanExtra(
                    ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            if (noConnectivity) {

                if (downloadPurchasedFileAsync != null) {
                    // cancel returns false if the task has already finished or been cancelled, in
                    // which case the dialog and alert are skipped but the toast below still shows.
                    boolean isTaskCancelled = downloadPurchasedFileAsync.cancel(true);

                    if (isTaskCancelled && mProgressDialog != null
                            && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        try {
                            unregisterReceiver(networkChecker);
                            } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Tapping OK deletes the partial program path, chosen as in
                        // doInBackground, and closes the activity.
                        AlertDialog.Builder builder = new AlertDialog.Builder(PurchaseProgramDetail.this);
                        builder.setMessage(R.string.internet_connection_required)
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                        String locale= CommonMethods.getLocalizationLanguage(getBaseContext());
                                    	String fileUrl;
                                    	if(programId == 6)
                                    	fileUrl =  CommonMethods.getFileURl(false,currentProgramId,locale);
                                    	else
                                    		fileUrl =  CommonMethods.getFileURl(false,programId,locale);

                                            File directory = new File(fileUrl);
                                            if (directory.exists()){
                                            	
                                                    directory.delete();

                                            }

                                        finish();
                                    }
                                });

                        // Showing may throw if the activity window is already gone; that is only
                        // printed.
                        try {

                            builder.show();
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    Toast.makeText(PurchaseProgramDetail.this,
                            getString(R.string.NETWORK_CONNECTION_ERROR), Toast.LENGTH_LONG).show();

                }

            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with a slide animation and still passes the event to super;
        // the home key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_to_left_1, R.anim.right_to_left);
            return super.onKeyDown(keyCode, event);
        }else if (keyCode == KeyEvent.KEYCODE_HOME) {
        return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
