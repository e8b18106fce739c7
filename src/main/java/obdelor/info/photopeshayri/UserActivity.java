/*
 * Shows one user's profile fragment, chosen by the UUID passed in the extras, with an action-bar
 * button for reporting that user. onActionBarCreate creates the report button hidden.
 * onContentCreate reads both UUIDs and reveals the button only when the viewed user is someone
 * else. onContentCreate uses mReportBtn, so it depends on onActionBarCreate having run first.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import obdelor.info.photopeshayri.base.BaseActivity;
import obdelor.info.photopeshayri.ui.post.UserFragment;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.view.DialogBase;

public class UserActivity extends BaseActivity
{

    public static final String EXTRA_KEY_UUID = "uuid";

    private String mUserUUID;
    private String mMyUUID;
    private Button mReportBtn;

    @Override
    public void onActionBarCreate(ViewGroup parent)
    {
        super.onActionBarCreate(parent);

        View viewMenu = getLayoutInflater().inflate(R.layout.actionbar_post, parent);

        viewMenu.findViewById(R.id.actionbar_back).setOnClickListener(
                (view) -> {
                    onBack();
                }
        );

        mReportBtn = viewMenu.findViewById(R.id.actionbar_report);
        mReportBtn.setOnClickListener(
                (view) -> {

                    if(mUserUUID != null)
                    {
                        // The report is written only after the user confirms in the dialog.
                        DialogBase dialog = new DialogBase(this);
                        dialog.setBaseTitle(R.string.alert_report_user)
                                .setColorBtn(R.string.common_ok, () -> {
                                    // Stored under the reported user, then the reporter, with the
                                    // value true. A repeat report by the same user rewrites the
                                    // same key. The toast shows on completion, whether the write
                                    // succeeded or failed.
                                    FirebaseUtil.getReportUserRef().child(mUserUUID).child(mMyUUID).setValue(true)
                                            .addOnCompleteListener(task -> {

                                                Toast.makeText(this, R.string.alert_report_done, Toast.LENGTH_SHORT).show();

                                            });
                                })
                                .show();
                    }
                }
        );
        mReportBtn.setVisibility(View.GONE);
    }

    @Override
    public void onContentCreate(ViewGroup parent, int contentViewID)
    {
        super.onContentCreate(parent, contentViewID);
        mMyUUID = FirebaseUtil.regAuthor(this);

        Intent intent = getIntent();
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            if (bundle != null)
            {
                if (bundle.containsKey(EXTRA_KEY_UUID))
                {
                    mUserUUID = bundle.getString(EXTRA_KEY_UUID);
                }
            }
        }

        // If either UUID is missing, no fragment is added and the content area stays empty.
        if(mUserUUID != null && mMyUUID != null)
        {
            // The report button is never shown on the user's own profile.
            if(!mMyUUID.equals(mUserUUID))
            {
                mReportBtn.setVisibility(View.VISIBLE);
            }

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(getContentResID(), UserFragment.newInstance(mUserUUID), "user");
            transaction.commit();
        }

    }

}
