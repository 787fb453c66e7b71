/*
 * Lets a user pick a school during registration by typing part of its name and choosing from
 * server search results. Each text change hides the list, drops a previous choice that no longer
 * matches the text, and, from two characters on, posts the keyword to the search service;
 * SchoolSearchHandler and SchoolListHandler take the reply from there. Tapping a result stores its
 * name and id, and the next button returns both to the caller with result code 10, while back
 * returns code 0 with no data.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.loopj.android.http.AsyncHttpClient;
import com.rendadex.adapter.SchoolAdapter;
import com.rendadex.model.School;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSelectSchoolActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	ListView schoolListView;
	SchoolAdapter schoolAdapter;
	/**
	 * Rows the list shows; onItemClick indexes into it by position, so it must match the adapter's
	 * contents.
	 */
	ArrayList<School> schools;
	private EditText schoolEdit;
	private String selectedSchoolName;
	private int selectedSchoolId;
	private Button backButton;
	private Button nextButton;
	WXApplication app = null;
	private AsyncHttpClient httpClient = null;
	Handler handler = new SchoolListHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.register_select_school);
		this.app = (WXApplication) this.getApplication();
		this.app.addActivity(this);
		this.initViews();
		this.bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void bindListeners() {
		// The HTTP client is created here, not in initViews, and must exist before the text
		// listener can trigger a search.
		this.httpClient = new AsyncHttpClient();
		this.schoolEdit.addTextChangedListener(RegisterSelectSchoolActivity.this);
		this.schoolListView.setOnItemClickListener(this);
		this.backButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
	}

	private void initViews() {
		this.schoolEdit = (EditText) this
				.findViewById(R.id.register_et_set_school);
		this.schoolListView = (ListView) this.findViewById(R.id.register_lv_selectSchool);
		this.backButton = (Button) this.findViewById(R.id.register_button_select_school_back);
		this.nextButton = (Button) this.findViewById(R.id.register_button_select_school_next);
		this.schoolAdapter = new SchoolAdapter(this, null);
		this.schoolListView.setAdapter(this.schoolAdapter);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.schoolListView.setVisibility(ListView.INVISIBLE);
		// Selection is kept only while the text equals the chosen name; any edit to it clears the
		// choice, so next refuses until a row is picked again.
		if (!s.toString().equals(this.selectedSchoolName)) {
			this.selectedSchoolName = null;
		}
		// One-character input does not search; e.g. typing "a" only hides the list.
		if (s.length() >= 2) {
			this.searchSchool(s.toString());
		}
	}

	private void searchSchool(String keySchool) {
		JSONObject json = new JSONObject();
		String searchSchoolUrl = this.app.getServerUrl()
				+ "/registerAction.do?reqCode=searchSchool";
		try {
			if (!this.app.isNetworkAvailable()) {
				this.showToast("\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\uff01", this);
			} else {
				json.put("keyword", keySchool);
				this.httpClient.addHeader("mcNo", app.getDeviceKey());
				StringEntity entity = new StringEntity(json.toString(), "UTF8");
				this.httpClient.getHttpClient().getParams()
						.setParameter("http.socket.timeout", new Integer(10000));
				this.httpClient.post(RegisterSelectSchoolActivity.this,
						searchSchoolUrl, entity, "application/json",
						new SchoolSearchHandler(this));

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each element is re-parsed through its string form; an element that fails to parse is
	 * skipped, so the result can be shorter than the input array.
	 */
	ArrayList<School> parseSchools(JSONArray schoolInfos){
		ArrayList<School> schools = new ArrayList<School>();
		JSONObject schoolInfo;
		for (int i = 0; i < schoolInfos.length(); i++) {
			School school = new School();
			try {
				schoolInfo = new JSONObject(schoolInfos.opt(i).toString());
				school.setSchoolId(schoolInfo.optInt("schoolId"));
				school.setSchoolName(schoolInfo.optString("schoolName"));
				school.setUserNumber(schoolInfo.optInt("userNumber"));
				schools.add(school);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return schools;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The name is stored before setText because setText fires onTextChanged, which would
		// otherwise clear the choice; it also hides the list and runs a new search for the full
		// name.
		this.selectedSchoolName = this.schools.get(position).getSchoolName();
		this.selectedSchoolId = this.schools.get(position).getSchoolId();
		this.schoolEdit.setText(this.selectedSchoolName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_button_select_school_back:
			this.setResult(0);
			finish();
			break;
		case R.id.register_button_select_school_next:
			if ( TextUtils.isEmpty(this.selectedSchoolName)) {
				this.showToast("\u8bf7\u9009\u62e9\u5b66\u6821", this);
			} else {
				Intent in = new Intent();
				in.putExtra("schoolName", this.selectedSchoolName);
				in.putExtra("schoolId", this.selectedSchoolId);
				// Result code 10 marks a completed choice; the caller reads "schoolName" and
				// "schoolId" from the intent.
				this.setResult(10, in);
				finish();
			}
			break;
		}
	}

}
