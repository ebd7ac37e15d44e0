package com.sydarel.teachpal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.sydarel.teachpal.R;
import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.Utils;
import com.sydarel.teachpal.domain.Tasks;
import com.sydarel.teachpal.fragment.base.BaseBackFragment;
import com.sydarel.teachpal.http.FileUploadThread;
import com.sydarel.teachpal.http.UploadCallback;
import com.sydarel.teachpal.http.VolleyRequestManager;
import com.sydarel.teachpal.widget.ItemButton;
import com.sydarel.teachpal.widget.ItemImageView;
import com.sydarel.teachpal.widget.dialog.KeyValueDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Screen for publishing a new demand or editing an existing one. The Tasks bean travels to and
 * from the item pages under "argsPublishDemandBean", so every edit made there comes back through
 * these arguments.
 */
public class BackPublishDemandFragment extends BaseBackFragment {

	/** edit counter */
	TextView titleCountView, contentCountView;

	/** edit texts */
	private EditText titleEdit, contentEdit;

	/** title of each layout */
	private ItemButton typeButton, languageButton;
	ItemButton guideButton;
	private ItemButton finishButton, priceButton;

	/** desc image view */
	ItemImageView descImageView;
	
	/** guide container */
	LinearLayout guideContainer;

	/** tasks being passed */
	Tasks task;

	/** watch text box max count */
	private TextWatcher titleWatcher = new DemandTitleWatcher(this);
	private TextWatcher contentWatcher = new DemandContentWatcher(this);
	
	/** BackPublishDemandFragment mode, edit or publish */
	boolean isEdit;

	// ----------------------------------------------------------------------
	//
	// life cycle or override methods
	//
	// ----------------------------------------------------------------------
	
	/** callback method */
	@Override
	public void onViewCreated(View contentView, Bundle savedInstanceState) {
		super.onViewCreated(contentView, savedInstanceState);

		// show push button
		setPushVisible(true);
		// get the task and the mode from the arguments
		this.task = (Tasks) getArguments().getSerializable(
				"argsPublishDemandBean");
		// A missing flag means publish mode.
		this.isEdit = getArguments()
				.getBoolean("argsPublishEdit", false);
		if (isEdit) {
			setTitleRes(R.string.edit_demand);
			setPushText(R.string.done);
		} else {
			setTitleRes(R.string.publish_demand);
			setPushText(R.string.publish);
		}

		// initialize views
		titleCountView = (TextView) contentView.findViewById(R.id.frag_publish_demand_tv_title);
		contentCountView = (TextView) contentView.findViewById(R.id.frag_publish_demand_tv_content);
		titleEdit = (EditText) contentView.findViewById(R.id.frag_publish_demand_et_title);
		contentEdit = (EditText) contentView.findViewById(R.id.frag_publish_demand_et_content);
		typeButton = (ItemButton) contentView .findViewById(R.id.frag_publish_demand_type);
		languageButton = (ItemButton) contentView .findViewById(R.id.frag_publish_demand_language);
		guideButton = (ItemButton) contentView .findViewById(R.id.frag_publish_demand_guide);
		priceButton = (ItemButton) contentView .findViewById(R.id.frag_publish_demand_price);
		finishButton = (ItemButton) contentView .findViewById(R.id.frag_publish_demand_finish);
		descImageView = (ItemImageView) contentView .findViewById(R.id.frag_publish_demand_v_desc_image);
		guideContainer = (LinearLayout) contentView .findViewById(R.id.frag_publish_demand_guide_container);

		// add listeners
		typeButton.setOnClickListener(this);
		languageButton.setOnClickListener(this);
		guideButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		priceButton.setOnClickListener(this);
		descImageView.setOnClickListener(this);
		titleEdit.addTextChangedListener(titleWatcher);
		contentEdit.addTextChangedListener(contentWatcher);

		// fill views
		if (TeachPal.videoChannelMap != null && TeachPal.categoryMap != null) {
			fillViews();
		} else {
			// load the channel data first
			TeachPal.loadVideoChannels(getActivity());
			if (this.task == null) {
				this.task = new Tasks();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	/** callback method, uploads the given image */
	@Override
	protected void onImageSelected(String imagePath) {
		// Skips the upload for an empty path or before the views exist. The Handler is bound to
		// the calling thread's Looper, so uploadCallback runs on that thread.
		if (!TextUtils.isEmpty(imagePath) && descImageView != null) {
			FileUploadThread th = new FileUploadThread(
					"http://api.tutorapp.example/tasks/updatetaskImgs", imagePath, "intrImage",
					new Handler(), uploadCallback);
			th.start();
		}
	}

	private UploadCallback uploadCallback = new DescPictureUploadCallback(this);
	
	// ----------------------------------------------------------------------
	//
	// Events handling
	//
	// ----------------------------------------------------------------------

	/** button click callback */
	@Override
	public void onClick(View v) {

		// Target EditViews
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// Typed text is copied into the task before any branch runs, so the item page or the
		// publish request sees the latest input. Blank input after trimming never clears a value
		// already on the task.
		if (!TextUtils.isEmpty(title)) {
			this.task.setTitle(title);
		}
		if (!TextUtils.isEmpty(content)) {
			this.task.setIntro(content);
		}

		// Response to click
		switch (v.getId()) {
		case R.id.view_topbar_iv_back:
			// Edit mode returns to the previous screen. Publish mode goes to the publish home
			// page.
			if (isEdit) {
				hostActivity.removeFragment(this);
			} else {
				openPublishHome();
			}
			return;
		case R.id.view_topbar_tv_push:
			publishDemand();
			return;
		case R.id.frag_publish_demand_guide:
			showGuideDialog();
			return;
		case R.id.frag_publish_demand_v_desc_image:
			setBitmapType(Utils.BitmapType.None);
			showSelectPopup();
			return;
		default:
			// Every other item button opens the item page for its key.
			if (v instanceof ItemButton) {
				openDemandItem(((ItemButton) v).getKey());
			}
			break;
		}
	}
	
	/** publish a new task */
	private void publishDemand() {
		
		// check user info
		if (TeachPal.currentUser.getId() <= 0 || TextUtils.isEmpty(task.getTitle())
				|| task.getPrice() <= 0.0 || task.getVideoChannelId() < 0
				|| task.getCategoriesId() < 0 || task.getFinishTime() < 0) {
			// Requires a logged-in user (id > 0), a non-empty title and a positive price. Negative
			// channel, category or finish time counts as unset.
			Toast.makeText(getActivity(), "信息填写不完全", Toast.LENGTH_LONG).show();
			return;
		}
		
		// determine if it is an edit operation
		StringBuilder builder = new StringBuilder("http://api.tutorapp.example/");
		// Publish mode builds the addTasks query, edit mode the same query on updateTasks with the
		// task id. Text values and the price are URL-encoded as UTF-8, and integer ids and days are
		// appended as they are. For example, price 12.5 becomes "price=12.5".
		{
			try {
				builder.append(isEdit ? "tasks/updateTasks?taskId=" + task.getId() + "&" : "tasks/addTasks?").append("uId=")
				.append(TeachPal.currentUser.getId()).append("&")
				.append("title").append("=")
				.append(URLEncoder.encode(task.getTitle(), "UTF-8"))
				.append("&").append("intro")
				.append("=")
				.append(URLEncoder.encode(task.getIntro(), "UTF-8"))
				.append("&").append("price")
				.append("=")
				.append(URLEncoder.encode(task.getPrice() +"", "UTF-8"))
				.append("&").append("videoChannelId")
				.append("=").append(task.getVideoChannelId())
				.append("&").append("categoriesId")
				.append("=").append(task.getCategoriesId())
				.append("&").append("finishTime").append("=")
				.append(task.getFinishTime()).append("&")
				.append("descPicture").append("=")
				.append(URLEncoder.encode(task.getDescPicture(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, nothing is sent and the page returns to publish home.
				openPublishHome();
				return;
			}
		}

		// execute request
		StringRequest request = new StringRequest(builder.toString(),
				new DemandSubmitListener(this),
				new DemandSubmitErrorListener(this));
		// The outcome is handled by DemandSubmitListener or DemandSubmitErrorListener.
		VolleyRequestManager.getInstance(getActivity()).getRequestQueue()
				.add(request);
	}

	/** show the guide container and the parameter dialog */
	private void showGuideDialog() {
		guideContainer.setVisibility(View.VISIBLE);
		KeyValueDialog dialog = new KeyValueDialog(getActivity(), "添加说明参数");
		dialog.setListener(new DemandKeyValueCallback(this) );
		dialog.show();
	}

	/** open the item page for the given title */
	private void openDemandItem(String title) {
		Bundle args = new Bundle();
		args.putString("argsPublishTitle", title);
		args.putBoolean("argsPublishEdit", isEdit);
		// Creates the bean if needed, so the item page always receives a non-null task.
		if (task ==null) {
			task= new Tasks();
		}
		args.putSerializable("argsPublishDemandBean", task);
		hostActivity.showFragment(
				"com.sydarel.heypal.ACTION_PUBLISH_DEMAND_ITEM", args, true);
	}

	/** go back to the publish home page */
	private void openPublishHome() {
		hostActivity.showFragment("com.sydarel.heypal.ACTION_PUBLISH_HOME", false);
	}
	
	/**
	 * A null task is replaced by an empty Tasks and no field is filled. Otherwise each stored
	 * value is shown only when it counts as set.
	 */
	final void fillViews() {
		if (this.task == null) {
			this.task = new Tasks();
		} else {
			// retrieve all information
			String title = this.task.getTitle();
			String intro = this.task.getIntro();
			int categoryId = this.task.getCategoriesId();
			int videoChannelId = this.task.getVideoChannelId();
			int days = this.task.getFinishTime();
			double price = this.task.getPrice();
			String imagesLink = this.task.getDescPicture();
			
			// fill views
			if (!TextUtils.isEmpty(title)) {
				titleEdit.setText(title);
			}
			if (!TextUtils.isEmpty(intro)) {
				contentEdit.setText(intro);
			}
			if (categoryId >= 0) {
				String typeName = TeachPal.categoryMap.get(categoryId)
						.getCategoryName();
				typeButton.setValue(typeName);
			}
			if (videoChannelId >= 0) {
				String langName = TeachPal.videoChannelMap.get(videoChannelId)
						.getName();
				languageButton.setValue(langName);
			}
			// Shown only for a positive day count, for example 7 becomes "7天".
			if (days > 0) {
				finishButton.setValue(days + "天");
			}
			// A price of 0 is still shown, for example 12.5 becomes "$12.5".
			if (price >= 0) {
				priceButton.setValue("$" + price);
			}
			// Falls back to descImg when descPicture is empty.
			if (TextUtils.isEmpty(imagesLink)) {
				imagesLink = task.getDescImg();
			}
			if (!TextUtils.isEmpty(imagesLink)) {
				// Links are separated by ";", so "a.jpg;b.jpg" adds two images.
				String[] links = imagesLink.split(";");
				descImageView.addImages(links);
			}
		}
	}
}
