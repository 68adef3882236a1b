/*
 * Lets a signed-in user turn stored points into a payout request, with StartApp ads shown on open,
 * on every redeem tap and after a completed request. onCreate needs the "id" extra, which is the
 * user's key under the Firebase "Users" node. It attaches a listener that keeps the points field
 * and label in step with "User Details/Points". The Redeem handler picks a threshold from the
 * checked radio button and stores it in convert_fb_points. Redeem_Success then reads that
 * threshold, takes the balance from the label, and writes both a new "Redeem" record and the
 * reduced balance. One dialog, no_redeem_dialog, is reused for the shortfall message and the
 * success message.
 */
package earn.with.spin.earnwithspin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Reward extends AppCompatActivity {

    TextView tv_fetch_point,tv_point_details;
    FirebaseAuth mAuth;
    Button Redeem,OK;
    /**
     * points always holds the latest database value set by the listener; Points holds the label
     * text read at redeem time.
     */
    String id, Points, mobile_number, Account,
            currentdate,currenttime,fulltime, points;
    /**
     * convert_fb_points is set only by the Redeem click handler, and Redeem_Success subtracts
     * whatever value that handler last stored.
     */
    int old_points, new_points,
            convert_fb_points, convert_doller_points;
    private Dialog no_redeem_dialog;
    EditText paytm_number;
    public ProgressDialog pd;


    FirebaseUser mUser;
   private FirebaseDatabase mDatabase;
    private DatabaseReference mRef,
            moneyRef;
    RadioGroup radioGroup;
    RadioButton PayTm,PayPal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        id = getIntent().getStringExtra("id");
        // Without an id there is no Users child to read, so the screen hands off to Home and
        // returns before any listener or ad is set up.
        if (id == null) {
            startActivity(new Intent(Reward.this, Home.class));
            finish();
            return;
        }

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        StartAppAd.disableSplash();

        mAuth = FirebaseAuth.getInstance();

        mRef = FirebaseDatabase.getInstance().getReference().child("Users");
        moneyRef = FirebaseDatabase.getInstance().getReference().child("Money");

        tv_fetch_point = (TextView)findViewById(R.id.tv_fetch_point);
        Redeem = (Button)findViewById(R.id.btn_redeem);

        no_redeem_dialog = new Dialog(this);
        no_redeem_dialog.setContentView(R.layout.noredeem);
        no_redeem_dialog.setCanceledOnTouchOutside(false);

        OK = (Button)no_redeem_dialog.findViewById(R.id.btn_ok);
        tv_point_details = (TextView)no_redeem_dialog.findViewById(R.id.tv_point_details);
        paytm_number = (EditText)findViewById(R.id.paytm_number);
        pd = new ProgressDialog(this);

        radioGroup = (RadioGroup)findViewById(R.id.id_radio_group);
        PayTm = (RadioButton)findViewById(R.id.id_rb_paytm);
        PayPal = (RadioButton)findViewById(R.id.id_rb_paypal);


        // addValueEventListener fires once with the current value and again on every change, so
        // the later Points write in Redeem_Success also refreshes the label.
        mRef.child(id).child("User Details").addValueEventListener(new ValueEventListener() {
            @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // The cast assumes Points is stored as a string, which matches the "0" SignUp
                    // writes and the string this class writes back.
                    points = (String) dataSnapshot.child("Points").getValue();
                    tv_fetch_point.setText(points);
                }
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError){
                    Toast.makeText(Reward.this, "Error: " + databaseError.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            });

        Redeem_Click();
        OK_button();

        StartAppAd.showAd(this);
        }

    /**
     * A single listener serves both uses of the shared dialog: the shortfall message and the
     * success message.
     */
    public void OK_button() {
        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_redeem_dialog.dismiss();
            }
        });
    }

    public void Redeem_Click() {
        Redeem.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                StartAppAd.showAd(Reward.this);
                if (PayTm.isChecked()) {
                    convert_fb_points = 15000;
                    // points is null until the first snapshot arrives or if the node is missing;
                    // that counts as 0, so the shortfall dialog shows. For example, "12000" gives
                    // 12000 < 15000, so the dialog shows.
                    int get_point = points == null ? 0 : Integer.parseInt(points);
                    if (get_point < convert_fb_points) {

                        tv_point_details.setText("You have less than 15000 Points " +
                                ",\nPlease collect atleaset 15000 points for earn " + "\nRs 15");
                        no_redeem_dialog.show();
                    } else {
                        // The threshold was stored just above, and Redeem_Success depends on it
                        // being set before it runs.
                        Redeem_Success();
                    }
                } else if (PayPal.isChecked()) {
                    int get_point = points == null ? 0 : Integer.parseInt(points);
                    convert_fb_points = 70000;
                    if (get_point < convert_fb_points) {
                        tv_point_details.setText("You have less than 70000 " +
                                ",\nPlease collect atleaset 70000 points for earn " + "\nRs 70");
                        no_redeem_dialog.show();
                    } else {
                        Redeem_Success();
                    }

                }

                }

        });
    }

    // Runs when the user has at least the required points
    public void Redeem_Success() {
        pd.setMessage("Please Wait... ");
        pd.setCanceledOnTouchOutside(false);
        pd.setIndeterminate(true);
        pd.show();

        // The same input is the payout destination for both the PayTm and the PayPal choice.
        mobile_number = paytm_number.getText().toString().trim();


        if (TextUtils.isEmpty(mobile_number)) {
            pd.dismiss();
            Toast.makeText(Reward.this, "Fill Account Details", Toast.LENGTH_LONG).show();
        } else {
            // This must run before the "Date" write below, because it is what fills currentdate.
            Date_Time();
            pd.setMessage("Please Wait... Don't press back key otherwise you loss your coins");
            pd.setCanceledOnTouchOutside(false);
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
            Points = tv_fetch_point.getText().toString().trim();
            // Integer.parseInt throws NumberFormatException if the label text is not a decimal
            // integer.
            old_points = Integer.parseInt(Points);
            // For example, a balance of 20000 with PayTm selected gives 20000 - 15000 = 5000,
            // which is stored as "5000".
            new_points = old_points - convert_fb_points;
            String final_points = Integer.toString(new_points);
            // push() creates a new unique child key, so each request becomes its own record
            // instead of overwriting the last one.
            DatabaseReference nRef = mRef.child(id).child("Redeem").push();
            nRef.child("Number").setValue(mobile_number);

                if(PayTm.isChecked()) {
                nRef.child("Coins").setValue("15000");
                } else if(PayPal.isChecked()) {
                    nRef.child("Coins").setValue("70000");
                }
            nRef.child("Date").setValue(currentdate);

            // These setValue calls are not awaited, so the dialog is dismissed and success is
            // shown before the writes are confirmed.
            mRef.child(id).child("User Details").child("Points").setValue(final_points);

            pd.dismiss();
            paytm_number.setText(null);
            Success_Alert();
            StartAppAd.showAd(this);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * The text is set before show() because the dialog's TextView may still hold a shortfall
     * message from an earlier tap.
     */
    public void Success_Alert() {
        tv_point_details.setText("Wait for 24 - 48 hours,\nfor Receive your Payment.");
        no_redeem_dialog.show();
    }

    public void Date_Time() {

        Calendar calendar = Calendar.getInstance();
        // currentdate uses the device's locale date format and currenttime uses 24-hour time; only
        // currentdate is written to the database.
        currentdate = DateFormat.getDateFormat(Reward.this).format(calendar.getTime());

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        currenttime = sdf.format(calendar.getTime());

        fulltime = currentdate + " " + currenttime;

    }

}
