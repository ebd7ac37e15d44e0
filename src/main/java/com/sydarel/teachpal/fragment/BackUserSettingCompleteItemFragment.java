/*
 * Builds one editor for a single profile field, picks which one from the "argsUserSettingTitle"
 * argument, and writes the result into the shared TeachPal.currentUser and TeachPal.userExtraInfo
 * objects. onViewCreated reads the title, and populateItems compares it with localized string
 * resources to build a text box, a gender or country pick list, language toggles or a date picker.
 * Those views go into the layout's container. The top-bar push button runs saveInput, which uses
 * the same title test to pick the setter. Every click then ends in goBack, and saveAction decides
 * whether that opens the store screen or the settings-complete screen.
 */
package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.domain.Country;
import com.sydarel.teachpal.domain.LanguageDic;
import com.sydarel.teachpal.domain.UserExtraInfo;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.widget.SelectItemView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BackUserSettingCompleteItemFragment extends BaseBackFragment implements TextWatcher, DatePicker.OnDateChangedListener {

	private LinearLayout container;
	private String title;
	private TextView countView;
	private EditText editView;

	/**
	 * 1 sends goBack to the settings-complete screen and 2 sends it to the store screen. The
	 * store-field, gender and save branches switch it to 2.
	 */
	private int saveAction = 1;

	private LayoutInflater inflater;

	/**
	 * Is null unless the language branch ran, and saveInput checks for that before joining it.
	 */
	List<String> selectedLanguages;// 我选择的语言列表
	private final int REQUEST_LENGTH_LIMIT = 100;

	/**
	 * Holds "year-month-day" with month 1-based and no zero padding, for example "1990-3-7", until
	 * saveInput adds the time part.
	 */
	private String birthday = null;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setPushVisible(true);
		setPushText(R.string.save);

		// Requires getArguments() to be non-null. Whatever title results is also the key that
		// picks the field in populateItems and saveInput, and it only matches if it equals a
		// resource string in the current locale.
		title = getArguments().getString("argsUserSettingTitle", getString(R.string.user_setting));

		setTitleText(title);

		container = (LinearLayout) view.findViewById(R.id.container);
		inflater = LayoutInflater.from(getActivity());

		// Makes sure the extra-info object exists, so the userExtraInfo setters in saveInput can
		// run without a null check.
		if (TeachPal.userExtraInfo == null) {
			TeachPal.userExtraInfo = new UserExtraInfo();
		}

		populateItems();
	}

	private void populateItems() {
		List<View> views = new ArrayList<View>();
		if (getResources().getString(R.string.user_nick).equals(title)) {
			View view = inflater.inflate(R.layout.view_edit_nomal, null);
			editView = (EditText) view.findViewById(R.id.view_edit_select_et_nomal);
			editView.setText(TeachPal.currentUser.getNickname());
			views.add(view);
		} else if (getResources().getString(R.string.user_addr).equals(title)) {
			View view = inflater.inflate(R.layout.view_edit_nomal, null);
			editView = (EditText) view.findViewById(R.id.view_edit_select_et_nomal);
			if (TeachPal.userExtraInfo != null) {
				editView.setText(TeachPal.userExtraInfo.getAddress());
			}

			views.add(view);
		} else if (getResources().getString(R.string.user_phone).equals(title)) {
			View view = inflater.inflate(R.layout.view_edit_nomal, null);
			editView = (EditText) view.findViewById(R.id.view_edit_select_et_nomal);
			// Phone input type gives the dial-pad keyboard. The stored phone is still saved as
			// free text.
			editView.setInputType(InputType.TYPE_CLASS_PHONE);
			editView.setText(TeachPal.currentUser.getPhone());
			views.add(view);
		} else if (getResources().getString(R.string.user_desc).equals(title)) {
			View view = inflater.inflate(R.layout.view_edit_large, null);
			editView = (EditText) view.findViewById(R.id.view_edit_select_et_large);
			// The length filter cuts typed or pasted text at REQUEST_LENGTH_LIMIT characters, so
			// the counter can never pass "100/100".
			InputFilter[] fArray = new InputFilter[1];
			fArray[0] = new InputFilter.LengthFilter(REQUEST_LENGTH_LIMIT);
			editView.setFilters(fArray);
			editView.addTextChangedListener(this);

			// countView must be assigned before setText on the next lines, because setText fires
			// onTextChanged on this watcher, and that writes to countView.
			countView = (TextView) view.findViewById(R.id.view_edit_select_tv_count);

			editView.setText(TeachPal.currentUser.getBrief());
			// Sets the counter for the loaded brief, for example a 37-character brief shows
			// "37/100".
			countView.setText(new StringBuilder().append(editView.length()).append("/").append(REQUEST_LENGTH_LIMIT).toString());

			views.add(view);
		} else if (getResources().getString(R.string.user_sex).equals(title)) {
			// Gender has no save button, so only back navigation leaves the screen, and with
			// saveAction 2 that goes to the store screen. Stored sex 1 preselects male and 2
			// preselects female; any other value leaves both unselected.
			saveAction = 2;
			setPushVisible(false);

			final SelectItemView male = new SelectItemView(getActivity());
			male.setText(R.string.select_view_man);

			final SelectItemView female = new SelectItemView(getActivity());
			female.setText(R.string.select_view_women);

			int sex = TeachPal.currentUser.getSex();

			if (sex == 1) {
				male.setSelected(true);
			} else if (sex == 2) {
				female.setSelected(true);
			}

			male.setOnClickListener(new BackUserSettingCompleteItemMaleClickListener(this, male, female));
			female.setOnClickListener(new BackUserSettingCompleteItemFemaleClickListener(this, male, female));

			views.add(male);
			views.add(female);

		} else if (getResources().getString(R.string.user_country).equals(title)) {// 国家

			setPushVisible(false);

			// If the country list has not been fetched, the method returns before the container is
			// filled, so the screen stays empty.
			if (TeachPal.countryList == null) {
				// 还没拉取到
				return;
			}

			// Every click listener gets this same list object. It is filled as the loop goes on,
			// so by the time a click happens it holds all the country views.
			final List<SelectItemView> items = new ArrayList<SelectItemView>();
			String myCode = TeachPal.currentUser.getCountry();

			for (int i = 0; i < TeachPal.countryList.size(); i++) {
				Country country = TeachPal.countryList.get(i);
				SelectItemView countryView = new SelectItemView(getActivity());
				countryView.setText(country.getNameZh());

				// Preselects the country whose code equals the user's stored code. With an empty
				// or null code, nothing is selected.
				if (!TextUtils.isEmpty(myCode) && myCode.equals(country.getCode())) {
					countryView.setSelected(true);
				}

				// The tag keeps the Country object on its row view.
				countryView.setTag(country);

				countryView.setOnClickListener(new BackUserSettingCompleteItemCountryClickListener(this, items, countryView));

				items.add(countryView);

				views.add(countryView);
			}

		} else if (getResources().getString(R.string.user_language).equals(title)) {// 多语言
			if (TeachPal.languageDicList == null) {
				return;
			}

			// The list is rebuilt on each populate. A language counts as chosen when its name
			// appears anywhere in the stored string, so a stored "English;French" selects both
			// English and French.
			selectedLanguages = new ArrayList<String>();
			String myLang = TeachPal.currentUser.getLanguage();

			for (int i = 0; i < TeachPal.languageDicList.size(); i++) {
				LanguageDic language = TeachPal.languageDicList.get(i);

				SelectItemView languageView = new SelectItemView(getActivity());
				languageView.setText(language.getLanguageName());

				if (!TextUtils.isEmpty(myLang) && myLang.contains(language.getLanguageName())) {
					languageView.setSelected(true);
					selectedLanguages.add(language.getLanguageName());
				}

				languageView.setTag(language);

				languageView.setOnClickListener(new BackUserSettingCompleteItemLanguageClickListener(this, languageView));

				views.add(languageView);
			}
		} else if (!getResources().getString(R.string.user_theme).equals(title)) {

			if (getResources().getString(R.string.user_birthday).equals(title)) {

				DatePicker datePicker = new DatePicker(getActivity());

				countView = new TextView(getActivity());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				countView.setLayoutParams(params);
				countView.setGravity(Gravity.CENTER);
				countView.setTextSize(40);
				countView.setPadding(0, 40, 0, 40);

				birthday = TeachPal.currentUser.getBirthday();

				// The calendar starts at the current date. It stays there when there is no stored
				// birthday or the text fails to parse.
				Calendar calendar = Calendar.getInstance();

				if (!TextUtils.isEmpty(birthday)) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date date;
					try {
						date = sdf.parse(birthday);
						// Date.getYear counts from 1900 and getMonth is 0-based. So "1990-03-07
						// 12:00:00" gives getYear 90, and set(1990, 2, 7).
						calendar.set(date.getYear() + 1900, date.getMonth(), date.getDate());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}// 需要转换一下日期格式

				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);

				// Calendar months are 0-based, so month 2 is shown as "3", for example "1990-3-7".
				countView.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(day).toString());

				// Passing this registers onDateChanged, which keeps the label and the birthday
				// field in step with the picker.
				datePicker.init(year, month, day, this);

				views.add(countView);
				views.add(datePicker);

				// Replaces the stored timestamp with the short form, so saving without touching
				// the picker still writes a valid date through saveInput.
				birthday = new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(day).toString();
			} else if (getResources().getString(R.string.user_store_idcardno).equals(title)) {// 身份证号

				saveAction = 2;
				View view = inflater.inflate(R.layout.view_edit_nomal, null);
				editView = (EditText) view.findViewById(R.id.view_edit_select_et_nomal);
				editView.setInputType(InputType.TYPE_CLASS_TEXT);
				if (TeachPal.userExtraInfo != null) {
					editView.setText(TeachPal.userExtraInfo.getIdCardNo());
				}

				views.add(view);
			} else if (getResources().getString(R.string.user_store_idcardname).equals(title)) {// 身份证姓名

				saveAction = 2;
				View view = inflater.inflate(R.layout.view_edit_nomal, null);
				editView = (EditText) view.findViewById(R.id.view_edit_select_et_nomal);
				editView.setInputType(InputType.TYPE_CLASS_TEXT);
				if (TeachPal.userExtraInfo != null) {
					editView.setText(TeachPal.userExtraInfo.getFullName());
				}

				views.add(view);
			} else if (getResources().getString(R.string.user_store_bankcardno).equals(title)) {// 银行卡账号

				saveAction = 2;
				View view = inflater.inflate(R.layout.view_edit_nomal, null);
				editView = (EditText) view.findViewById(R.id.view_edit_select_et_nomal);
				editView.setInputType(InputType.TYPE_CLASS_NUMBER);
				if (TeachPal.userExtraInfo != null) {
					editView.setText(TeachPal.userExtraInfo.getBankCardNo());
				}

				views.add(view);

			} else if (getResources().getString(R.string.user_store_security).equals(title)) {// 保证金

				saveAction = 2;
				View view = inflater.inflate(R.layout.view_edit_nomal, null);
				editView = (EditText) view.findViewById(R.id.view_edit_select_et_nomal);
				editView.setInputType(InputType.TYPE_CLASS_NUMBER);
				if (TeachPal.userExtraInfo != null) {
					editView.setText(TeachPal.userExtraInfo.getBalance());
				}

				views.add(view);
			}
		}

		// Branches that returned early or added nothing leave the container untouched.
		if (null != container && views.size() > 0) {
			for (View v : views) {
				container.addView(v);
			}
		}
	}

	/**
	 * Any editView-based field writes only a non-empty value, so clearing the box keeps the old
	 * value, and the keyboard is hidden only in that case. Without an editView, the birthday title
	 * or the language list is saved instead.
	 */
	private void saveInput() {
		if (editView != null) {
			String value = editView.getText().toString();
			if (!TextUtils.isEmpty(value)) {
				if (getResources().getString(R.string.user_nick).equals(title)) {
					TeachPal.currentUser.setNickname(value);
				} else if (getResources().getString(R.string.user_addr).equals(title)) {
					TeachPal.userExtraInfo.setAddress(value);
				} else if (getResources().getString(R.string.user_phone).equals(title)) {
					TeachPal.currentUser.setPhone(value);
				} else if (getResources().getString(R.string.user_country).equals(title)) {
					// This setter is reached only when an editView exists while the title is the
					// country one.
					TeachPal.currentUser.setCountry(value);
				} else if (getResources().getString(R.string.user_desc).equals(title)) {
					TeachPal.currentUser.setBrief(editView.getText().toString());
				} else if (getResources().getString(R.string.user_store_idcardno).equals(title)) {// 身份证号
					TeachPal.userExtraInfo.setIdCardNo(value);
					saveAction = 2;
				} else if (getResources().getString(R.string.user_store_idcardname).equals(title)) {// 身份证名字
					TeachPal.userExtraInfo.setFullName(value);
					saveAction = 2;
				} else if (getResources().getString(R.string.user_store_bankcardno).equals(title)) {// 银行卡账号
					TeachPal.userExtraInfo.setBankCardNo(value);
					saveAction = 2;
				} else if (getResources().getString(R.string.user_store_security).equals(title)) {// 保证金
					TeachPal.userExtraInfo.setBalance(value);
					saveAction = 2;
				}
				
				// hostActivity comes from the base class. The keyboard is closed only after a
				// non-empty value was written.
				Utils.hideKeyboard(hostActivity, editView);
			}
		} else {
			// This path covers pickers with no text box: birthday, gender, country and language.
			if (getResources().getString(R.string.user_birthday).equals(title)) {
				if (birthday != null){
					// Adds a midnight time part, so "1990-3-7" is stored as "1990-3-7 00:00:00".
					TeachPal.currentUser.setBirthday(new StringBuilder().append(birthday).append(" 00:00:00").toString());
				}
			} else {// 语言
				// An empty selection leaves the stored language unchanged. Otherwise the names are
				// joined with ";", so ["English","French"] becomes "English;French".
				if (selectedLanguages != null && selectedLanguages.size() > 0) {
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < selectedLanguages.size(); i++) {
						String language = selectedLanguages.get(i);
						sb.append(language);
						if (i < selectedLanguages.size() - 1) {
							sb.append(";");
						}
					}
					TeachPal.currentUser.setLanguage(sb.toString());
				}
			}

		}
	}

	/**
	 * Package-visible and final. It hides the keyboard, which may be for a null editView, before
	 * switching fragments.
	 */
	final void goBack() {
		Utils.hideKeyboard(hostActivity, editView);
		if (saveAction == 2) {
			hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_STORE", false); // 个人店铺
		} else {
			hostActivity.showFragment("com.sydarel.heypal.ACTION_USER_SETTING_COMPLETE", false); // 资料设置完成
		}

	}

	/**
	 * Only the push button saves, but every click handled here then leaves the screen. Saving has
	 * to come first, so the next fragment sees the new values.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_topbar_tv_push:
			saveInput();
			break;
		}

		goBack();

	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

		// monthOfYear is 0-based, so picking March 7 1990 gives "1990-3-7". This keeps the label
		// and birthday equal.
		birthday = new StringBuilder().append(year).append("-").append((monthOfYear + 1)).append("-").append(dayOfMonth).toString();
		countView.setText(birthday);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the description field registers this watcher, so countView here is always that
		// field's counter.
		countView.setText(new StringBuilder().append(s.length()).append("/").append(REQUEST_LENGTH_LIMIT).toString());
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
