/*
 * Login screen: it reads an email and a password and rejects the attempt with a toast if either is
 * empty. Otherwise it signs in through FirebaseAuth and shows a progress dialog that cannot be
 * dismissed until the asynchronous result arrives. On success it opens Home and finishes, so Back
 * does not return to login; on failure it toasts the exception message. The sign-up link opens
 * SignUp and also finishes this screen. onCreate must run first, because it wires the views, the
 * dialog and mAuth that login() uses.
 */
package earn.with.spin.earnwithspin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import java.util.Objects;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    EditText et_email, passwd;
    TextView tvsignup;
    Button btnlogin;
    String email, password;
    ProgressDialog pd;
    FirebaseAuth mAuth;
    /**
     * Holds this activity, so the anonymous completion listener below can pass it where a Context
     * is needed instead of the listener's own this.
     */
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tvsignup = (TextView) findViewById(R.id.txtsignup);
        tvsignup.setOnClickListener(this);

        btnlogin = (Button) findViewById(R.id.blogin);
        btnlogin.setOnClickListener(this);

        et_email = (EditText) findViewById(R.id.etemail);
        passwd = (EditText) findViewById(R.id.pwd);

        pd = new ProgressDialog(this);
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void onClick(View v) {

        if (v == tvsignup) {
            startActivity(new Intent(mContext, SignUp.class));
            finish();
        }

        if (v == btnlogin)
            login();
    }

    private void login() {

        // Both inputs are trimmed, so a field holding only spaces counts as empty and gets the
        // fill-in toast.
        email = et_email.getText().toString().trim();
        password = passwd.getText().toString().trim();

        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, "Please Fill All Data", Toast.LENGTH_SHORT).show();
            return;
        }

        pd.setMessage("Please Wait....");
        pd.setCanceledOnTouchOutside(false);
        // The user cannot dismiss the dialog, so the screen stays blocked until onComplete
        // dismisses it, on success and on failure alike.
        pd.setCancelable(false);
        pd.show();
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        pd.dismiss();
                        if (task.isSuccessful()) {
                            startActivity(new Intent(mContext, Home.class));
                            finish();
                        } else {
                            Toast.makeText(mContext, "Error:-  " + Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
