/*
 * A row showing a subject's creator or one of its managers: avatar, name and a role badge. setData
 * stores the role and user and redraws. The refreshView call in initViews returns early because
 * neither is set yet. The click listener receives this view.
 */
package com.cynotro.pingo.discover.subject;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynotro.pingo.R;
import com.cynotro.pingo.commonview.JDCommonHeadView;
import com.cynotro.pingo.model.UserInfo;

public class SubjectManagerView extends LinearLayout
{
    private SubjectRole role;
    /**
     * Read by the click listener, which is given this view.
     */
    UserInfo user;

    private JDCommonHeadView headIcon;
    private TextView roleText;
    private TextView nameText;

    public SubjectManagerView(Context context)
    {
        super(context);
        initViews();
    }

    public SubjectManagerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public void setData(SubjectRole role, UserInfo user)
    {
        this.role = role;
        this.user = user;

        refreshView();
    }

    private void initViews()
    {
        inflate(getContext(), R.layout.subject_favo_manager_user_view, this);

        headIcon = (JDCommonHeadView) findViewById(R.id.subject_favo_manager_user_icon);
        roleText = (TextView) findViewById(R.id.subject_favo_manager_user_id);
        nameText = (TextView) findViewById(R.id.subject_favo_manager_username);

        setOnClickListener(new ManagerItemClickListener(this));

        refreshView();
    }

    private void refreshView()
    {
        // Without both a role and a user the row keeps its inflated defaults.
        if (role == null || user == null)
        {
            return;
        }

        headIcon.setUser(user);

        nameText.setText(user.name);

        // The role chooses both the badge text and its background.
        switch (role)
        {
            case CREATER:
            {
                roleText.setText(R.string.subject_member_creater);
                roleText.setBackgroundResource(R.drawable.subject_creater_bg);
                break;
            }
            case MANAGER:
            {
                roleText.setText(R.string.subject_member_manager);
                roleText.setBackgroundResource(R.drawable.subject_manager_bg);
                break;
            }
        }
    }

    /**
     * The two roles a row can show; the spellings are used as they stand by callers.
     */
    public enum SubjectRole
    {
        CREATER,
        MANAGER,
    }
}
