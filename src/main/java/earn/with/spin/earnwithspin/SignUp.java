/*
 * Registers a new account with Firebase email/password authentication and creates that user's
 * record in the "Users" database node. Tapping sign-up first asks Firebase which sign-in providers
 * the email already has. An email that is already in use sends the user to MainActivity. Otherwise
 * signup() checks the form fields and creates the auth user. It then writes Email, Login date,
 * Spin "300" and a "User Details" child whose Points start at "0", the same node Reward later
 * reads and reduces. On success the user goes to Home. The login link and a confirmed back press
 * also leave the screen.
 */
package earn.with.spin.earnwithspin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.ProviderQueryResult;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.Calendar;
import java.util.Objects;

public class SignUp extends AppCompatActivity implements View.OnClickListener {

    EditText et_name, et_email, passwd, cpasswd, mobile;
    TextView tvlogin;
    Button btnsignup;
    String UID, c_password, password, email, name, m_number, currentdate;
    ProgressDialog pd;
    FirebaseAuth mAuth;
    FirebaseUser mUser;
    DatabaseReference mDatabase;
    /**
     * Inside the anonymous listeners below, this refers to the listener, so Toasts and Intents use
     * this field to reach the activity.
     */
    Context mContext = this;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        tvlogin = (TextView) findViewById(R.id.txtlogin);
        tvlogin.setOnClickListener(this);

        btnsignup = (Button) findViewById(R.id.bsignup);
        btnsignup.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.etname);
        et_email = (EditText) findViewById(R.id.etemail);
        passwd = (EditText) findViewById(R.id.pwd);
        cpasswd = (EditText) findViewById(R.id.c_pwd);
        mobile = (EditText) findViewById(R.id.et_mobile);

        pd = new ProgressDialog(this);
        mDatabase = FirebaseDatabase.getInstance().getReference().child("Users");
        // keepSynced(true) keeps a local copy of "Users" up to date, so later reads and writes go
        // through the local cache.
        mDatabase.keepSynced(true);

        mAuth = FirebaseAuth.getInstance();

        Calendar calendar = Calendar.getInstance();

        // The date is taken once when the screen is created, so the stored "Login" value is the
        // date the screen opened, not the date sign-up finished.
        currentdate = DateFormat.getDateFormat(this).format(calendar.getTime());

    }

    @Override
    public void onClick(View v) {

        if (v == tvlogin) {
            startActivity(new Intent(mContext, MainActivity.class));
            finish();
        }

        // Sign-up always starts with the email lookup; signup() runs only from inside that
        // lookup's callback.
        if (v == btnsignup)
            c_Email();


    }

    private void signup() {

        pd.setMessage("Checking Details...");
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        // The dialog cannot be dismissed by the user, so every branch below must call dismiss()
        // itself or the screen stays blocked.
        pd.show();

        name = et_name.getText().toString().trim();
        email = et_email.getText().toString().trim();
        password = passwd.getText().toString().trim();
        c_password = cpasswd.getText().toString().trim();
        m_number = mobile.getText().toString().trim();

        // Fields are trimmed first, so input made only of spaces counts as empty.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(email) &&
                !TextUtils.isEmpty(password) && !TextUtils.isEmpty(c_password)
                && !TextUtils.isEmpty(m_number)) {

            // Both fields are checked, so "abc1234" (7 characters) is rejected here even when the
            // two entries match.
            if (password.length() < 8 || c_password.length() < 8) {
                Toast.makeText(mContext, "Password length should be " +
                        "of 8 Characters", Toast.LENGTH_LONG).show();
                pd.dismiss();
            } else if (!(password.equals(c_password))) {
                Toast.makeText(mContext, "Password not match", Toast.LENGTH_LONG).show();
                pd.dismiss();
            }

            // Check Mobile Number
            else if (m_number.length() < 10) {
                Toast.makeText(mContext, "Invalid Mobile Number", Toast.LENGTH_LONG).show();
                pd.dismiss();
            }

            else {

                // The dialog is dismissed and shown again to change its message before the network
                // call starts.
                pd.dismiss();
                pd.setMessage("Creating Account please wait...");
                pd.setCanceledOnTouchOutside(false);
                pd.setCancelable(false);
                pd.show();
                mAuth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                // A successful create also signs the new user in, which is why
                                // getCurrentUser() returns that account here.
                                if (task.isSuccessful()) {
                                    pd.setMessage("Registered Successful");
                                    pd.setIndeterminate(true);
                                    pd.show();
                                    mUser = FirebaseAuth.getInstance().getCurrentUser();

                                    assert mUser != null;
                                    UID = mUser.getUid();
                                    // Values are stored as strings; Reward later parses "Points"
                                    // with Integer.parseInt.
                                    DatabaseReference NEW_USER = mDatabase.child(UID);
                                    NEW_USER.child("Email").setValue(email);
                                    NEW_USER.child("Login").setValue(currentdate);
                                    NEW_USER.child("Spin").setValue("300");

                                    DatabaseReference u_detail = NEW_USER.child("User Details");
                                    u_detail.child("Name").setValue(name);
                                    u_detail.child("Email").setValue(email);
                                    u_detail.child("Mobile").setValue(m_number);
                                    u_detail.child("Points").setValue("0");

                                    Toast.makeText(mContext, "Registered Successfully", Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                    // The writes above are not awaited, so Home can open before
                                    // they are confirmed.
                                    startActivity(new Intent(mContext, Home.class));
                                    finish();

                                } else {
                                    pd.setMessage("Try Again Later");
                                    // requireNonNull throws NullPointerException if the failed
                                    // task carries no exception.
                                    Toast.makeText(mContext, "Error:-  " + Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_LONG).show();
                                    pd.dismiss();
                                }


                            }
                        })
                ;
            }

            } else {

                Toast.makeText(mContext, "Please Fill All Data", Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }

        }

    public void c_Email() {
        email = et_email.getText().toString().trim();
        // An empty email stops here, before any network call and before the other fields are read.
        if (TextUtils.isEmpty(email))
            Toast.makeText(SignUp.this, "Please Enter Email Address", Toast.LENGTH_SHORT).show();
        else {
            mAuth.fetchProvidersForEmail(email).addOnCompleteListener(new OnCompleteListener<ProviderQueryResult>() {
                @Override
                public void onComplete(@NonNull Task<ProviderQueryResult> task) {
                    // check is true only when the query succeeded and returned at least one
                    // provider. A failed query counts as an unused email and goes on to signup(),
                    // where account creation reports any conflict.
                    boolean check = task.isSuccessful() && !task.getResult().getProviders().isEmpty();
                    if (!check) {
                        signup();
                    } else {

                        pd.setMessage("Email Already Exist...");
                        pd.setIndeterminate(true);
                        pd.setCanceledOnTouchOutside(false);
                        pd.setCancelable(false);
                        pd.show();
                        Toast.makeText(SignUp.this, "Email Already Exist", Toast.LENGTH_SHORT).show();
                        // An existing email leads to the same MainActivity screen as the login
                        // link.
                        startActivity(new Intent(SignUp.this, MainActivity.class));
                        pd.dismiss();
                        finish();

                    }
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // The default back action is replaced by a confirmation dialog: "No" cancels it and
        // "Exit!" finishes the activity. Because the dialog is cancelable, a back press also
        // dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure want to Exit");
        builder.setCancelable(true);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Exit!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
