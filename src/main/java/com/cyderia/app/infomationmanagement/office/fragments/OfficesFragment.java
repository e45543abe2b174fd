/*
 * Shows an office screen with two tile grids, eight tiles in the first and four in the second, and
 * turns each tap into a screen launch. initView fills the grids and attaches one click listener to
 * each, and each listener maps the 0-based tap position to a 1-based case. Most cases read the
 * stored staff id and open the login screen instead of the feature when it is empty. The root view
 * is inflated and set up once, then reused every time onCreateView runs.
 */
package com.cyderia.app.infomationmanagement.office.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderia.app.infomationmanagement.R;
import com.cyderia.app.infomationmanagement.home.activities.DepartureRequestListActivity;
import com.cyderia.app.infomationmanagement.login.LoginActivity;
import com.cyderia.app.infomationmanagement.office.activities.AddPersonListActivity;
import com.cyderia.app.infomationmanagement.office.activities.AttendanceDailyActivity;
import com.cyderia.app.infomationmanagement.office.activities.ClaimActivity;
import com.cyderia.app.infomationmanagement.office.activities.CustomerActivity;
import com.cyderia.app.infomationmanagement.office.activities.LifeInsuranceShowHtmlActivity;
import com.cyderia.app.infomationmanagement.office.activities.RenewalActivity;
import com.cyderia.app.infomationmanagement.office.activities.SecurityActivity;
import com.cyderia.app.infomationmanagement.office.adapters.OfficesAdapter;
import com.cyderia.app.infomationmanagement.utils.PreferenceUtils;
import com.cyderia.app.infomationmanagement.utils.T;

import java.util.ArrayList;
import java.util.List;

public class OfficesFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view kept across onCreateView calls, so setup, list filling and listeners run once per
     * fragment instance.
     */
    private View convertView;
    private ImageView iv_back;
    private TextView tv_title;
    private GridView yewu_gv, bianjie_gv;
    /**
     * Filled in initView with the strings "1" to "8" (and "1" to "4" below); the click listeners
     * use only the tapped position, never these values.
     */
    private List<String> yewuList = new ArrayList<>();
    private List<String> bianjieList = new ArrayList<>();
    private OfficesAdapter yewuAdapter, bianjieAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView appends to the lists, so running it again would duplicate entries; the null
        // check keeps setup to the first call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_offices, container, false);
            initView(convertView);
            initData();
        }
        // A View can have only one parent, so if the cached view is still attached to the
        // container from an earlier display it is detached here; otherwise adding it to the new
        // container throws an IllegalStateException.
        ViewGroup mViewParent = (ViewGroup) convertView.getParent();
        if (mViewParent != null) {
            mViewParent.removeView(convertView);
        }
        return convertView;
    }

    public void initView(View convertView) {
        iv_back = (ImageView) convertView.findViewById(R.id.activity_concat_back);
        tv_title = (TextView) convertView.findViewById(R.id.tv_activity_concat_title);
        yewu_gv = (GridView) convertView.findViewById(R.id.yewu_gv);
        bianjie_gv = (GridView) convertView.findViewById(R.id.bianjie_gv);
        // i runs from 1 to 8 inclusive, giving eight entries.
        for (int i = 1; i < 9; i++) {
            yewuList.add(i + "");
        }
        yewuAdapter = new OfficesAdapter(getActivity(), yewuList, 1);
        yewu_gv.setAdapter(yewuAdapter);

        // i runs from 1 to 4 inclusive, giving four entries.
        for (int i = 1; i < 5; i++) {
            bianjieList.add(i + "");
        }
        bianjieAdapter = new OfficesAdapter(getActivity(), bianjieList, 2);
        bianjie_gv.setAdapter(bianjieAdapter);

        yewu_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Position is 0-based, so the first tile (position 0) reaches case 1 and the
                // eighth (position 7) reaches no case, leaving intent null so nothing starts.
                switch (position + 1) {
                    case 1://增员
                        // When no staff id is stored the login screen opens in place of the
                        // feature; the same check guards cases 4, 5 and 6.
                        if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
                            // A signed-in user whose stored personal type is "1" only gets a short
                            // message, and intent stays null so no screen opens.
                            if (PreferenceUtils.loadUser(getActivity(), PreferenceUtils.PERSONAL_TYPE).equals("1")) {
                                T.showShort(getActivity(), "后援人员暂无增员权限");
                            } else {
                                intent = new Intent(getActivity(), AddPersonListActivity.class);
                            }
                        } else {
                            intent = new Intent(getActivity(), LoginActivity.class);
                        }
                        break;
                    case 2://客户
                        intent = new Intent(getActivity(), CustomerActivity.class);
                        break;
                    case 3://寿险订单
                        // This screen is reused with a title and a relative path passed as extras
                        // instead of having its own activity.
                        intent = new Intent(getActivity(), LifeInsuranceShowHtmlActivity.class);
                        intent.putExtra("title", "寿险订单");
                        intent.putExtra("url", "mobile/myorder");
                        break;
                    case 4://保全
                        if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
                            intent = new Intent(getActivity(), SecurityActivity.class);
                        } else {
                            intent = new Intent(getActivity(), LoginActivity.class);
                        }
                        break;
                    case 5://理赔
                        if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
                            intent = new Intent(getActivity(), ClaimActivity.class);
                        } else {
                            intent = new Intent(getActivity(), LoginActivity.class);
                        }
                        break;
                    case 6://续期
                        if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
                            intent = new Intent(getActivity(), RenewalActivity.class);
                        } else {
                            intent = new Intent(getActivity(), LoginActivity.class);
                        }
                        break;
                    case 7:
                        T.showShort(getActivity(), "该功能暂未完善");
                        break;
                }
                // Branches that only show a message leave intent null, so this guard skips
                // startActivity.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        bianjie_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // Same 0-based to 1-based mapping as the first grid: position 0 opens attendance,
                // position 1 opens departure requests, both behind the staff-id check.
                switch (position + 1) {
                    case 1://考勤
                        if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
                            intent = new Intent(getActivity(), AttendanceDailyActivity.class);
                        } else {
                            intent = new Intent(getActivity(), LoginActivity.class);
                        }
                        break;
                    case 2://离职申请
                        if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
                            intent = new Intent(getActivity(), DepartureRequestListActivity.class);
                        } else {
                            intent = new Intent(getActivity(), LoginActivity.class);
                        }
                        break;
                    case 3:
                        if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
                            T.showShort(getActivity(), "该功能暂未完善");
                        }
                        break;
                    case 4:
                        if (!TextUtils.isEmpty(PreferenceUtils.loadUser(getActivity(), PreferenceUtils.STAFFID))) {
                            T.showShort(getActivity(), "该功能暂未完善");
                        }
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }

    public void initData() {
        // Hides the back arrow of the included header, since this screen has no previous page in
        // it, then sets the title at 18 scaled pixels, the unit setTextSize(float) uses.
        iv_back.setVisibility(View.GONE);
        tv_title.setText("办公");
        tv_title.setTextSize(18);
    }

    @Override
    public void onClick(View v) {

    }
}
