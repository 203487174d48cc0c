/*
 * Shows one greeting card, fetched from CardDatabase by the integer extra "id", rendering its
 * message markup as HTML and, when the card has one, an image found by name among the drawables.
 * Three buttons share the card as a JPEG of the card layout, share it as plain text, or copy it to
 * the clipboard. Each button either acts at once or, when an interstitial is loaded, stores a code
 * in pendingAction and shows the ad. The ad listener runs that action on close and then loads the
 * next ad. Fonts come from AppUtil fields that MainApplication fills at startup.
 */
package com.eldebex.festivalbestwisheshindi.Acatimui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.common.data.model.CardItem;
import app.common.data.util.AppUtil;
import app.common.data.util.CardDatabase;

import com.eldebex.festivalbestwisheshindi.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class CardDetailActivity extends AppCompatActivity {

	private Context context;
	private TextView shareCardButton;
	private TextView copyButton;
	private TextView shareOtherButton;
	private TextView titleView;
	private TextView detailView;
	private ImageView cardImage;
	private RelativeLayout cardLayout;
	private RelativeLayout appUrlLayout;
	CardItem card;
	CardDatabase cardDatabase;
	private AdView adView;
	/**
	 * Holds the action to run on the next ad close: a button sets it just before show(), and
	 * runPendingAction() reads it. The initial 0 matches no case, so nothing runs.
	 */
	private int pendingAction = 0;
	private TextView appUrlText;
	/**
	 * Colour for text opened by a '~' marker in populateCard(); '$' uses a fixed blue instead.
	 */
	private String highlightColor = "#004E87";
	private char greetingCode;

	public CardDetailActivity() {
		context = CardDetailActivity.this;
	}

	/**
	 * Each instance of this activity holds its own ad, which goes with it when it finishes.
	 */
	public InterstitialAd interstitialAd;

	/**
	 * Returns directory/images/fileName, creating the images folder first if needed; for card id
	 * 42 in the cache dir this gives cache/images/42.jpg. If the folder cannot be created, the
	 * later FileOutputStream throws and saveAndShareBitmap() logs it.
	 */
	private File getImageFile(File directory, String fileName) {

		File internalStorage = new File(directory, "images");
		if (!internalStorage.exists()) {
			internalStorage.mkdirs();
		}

		return new File(internalStorage, fileName);
	}


	private void copyCardText() {
		// Copies the raw message with its markers still in, unlike shareCardText(), which strips
		// them.
		AppUtil.copyToClipboard(context, card.title + "\n\n" + card.message + "\n\n" + getString(R.string.app_url));
		Toast.makeText(context, getString(R.string.msg_text_copied), Toast.LENGTH_SHORT).show();
	}


	private void populateCard() {

		updateGreetingCode();

		titleView.setText(AppUtil.formatText(getString(R.string.card_title)));

		// Newlines become <br> for the HTML formatter, '~' and '$' open coloured font tags, and
		// '^' closes them. Example: "Happy ~New Year^" becomes "Happy <font color='#004E87'>New
		// Year</font>".
		String msg = card.message
				.replace("\n", "<br>")
				.replace("~", "<font color='" + highlightColor + "'>")
				.replace("$", "<font color='#0094FF'>")
				.replace("^", "</font>");
		detailView.setText(AppUtil.formatText(msg));

		if (card.hasImage) {
			cardImage.setVisibility(View.VISIBLE);
			cardImage.setImageResource(getResources().getIdentifier(card.imageName, "drawable", getPackageName()));
		}

	}

	private void updateGreetingCode() {
		int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		// HOUR_OF_DAY runs from 0 to 23, so exactly one branch applies: 0-11 gives 'M', 12-15 'A',
		// 16-20 'E' and 21-23 'N'. At 15:59 the hour is 15, which gives 'A'.
		if (hours >= 0 && hours < 12){
			greetingCode = 'M';
		}else if(hours >= 12 && hours < 16){
			greetingCode = 'A';
		}else if(hours >= 16 && hours < 21){
			greetingCode = 'E';
		}else if(hours >= 21 && hours < 24){
			greetingCode = 'N';
		}
	}

	private void setupAds() {

		adView = findViewById(R.id.adView);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
		// One request object serves the banner and every interstitial load, including the reload
		// after each close.
		final AdRequest adRequest = AppUtil.createAdRequest();
		interstitialAd.loadAd(adRequest);
		// The listener's onAdClosed() runs the deferred action from pendingAction, then loads a new
		// interstitial with the same request.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				runPendingAction();
				// Reloads after the pending action, so isLoaded() can be true again on a later
				// click; without it, the buttons would act directly from then on.
				interstitialAd.loadAd(adRequest);
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});

		//noinspection ConstantConditions
		adView.loadAd(adRequest);
	}

	private void shareAsImage() {

		// The URL views are shown only for the capture, so the app link appears in the image.
		// INVISIBLE rather than GONE keeps their space, so the layout size does not change between
		// the two states.
		appUrlText.setVisibility(View.VISIBLE);
		appUrlLayout.setVisibility(View.VISIBLE);

		saveAndShareBitmap();

		appUrlText.setVisibility(View.INVISIBLE);
		appUrlLayout.setVisibility(View.INVISIBLE);
	}

	private void saveAndShareBitmap() {
		// Draws the card layout at its current on-screen size. The view must already have been
		// laid out, since createBitmap rejects a zero width or height.
		Bitmap cardBitmap = Bitmap.createBitmap(cardLayout.getWidth(), cardLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cardBitmap);
		cardLayout.draw(canvas);

		// The file is named by card id, so sharing the same card again overwrites the same file.
		File imagePath = getImageFile(context.getCacheDir(), card.id + ".jpg");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			cardBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
			// getUriForFile throws if no FileProvider with this authority covers the file's path;
			// the catch below then logs it and no chooser opens.
			Uri contentUri = FileProvider.getUriForFile(context, "com.eldebex.festivalbestwisheshindi.fileprovider", imagePath);
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.card_title));
			shareIntent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.appsorturl));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			shareIntent.setType("image/jpeg");
			shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.send_to)));

		} catch (Exception e) {
			Log.e(CardDetailActivity.class.getSimpleName(), "Error writing bitmap", e);
		}
	}


	private void shareCardText() {

		String appUrl = getString(R.string.appsorturl);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.card_title));
		// The title is wrapped in asterisks. Markers are stripped, <br> turns back into newlines
		// and '$' becomes a space, so "Happy ~New Year^" is sent as "Happy New Year".
		shareIntent.putExtra(Intent.EXTRA_TEXT, "*" + getString(R.string.card_title) + "*\n\n"
				+ card.message.trim().replace("<b>", "").replace("~", "").replace("<br>", "\n").replace("^", "").replace("$", " ")
				+ "\n\n" + appUrl);
		shareIntent.setType("text/*");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.send_to)));
	}

	private void runPendingAction() {

		// Called from onAdClosed(). Codes other than 1, 2 and 3 fall to default and do nothing.
		switch (pendingAction) {
			case 1:
				shareAsImage();
				break;

			case 2:
				shareCardText();
				break;

			case 3:
				copyCardText();
				break;

			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Must follow finish() to replace the exit animation with a slide to the right.
		overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.action_help:
				AppUtil.showHelp(context);
				return true;

			// The Up arrow enabled in onCreate arrives here and closes the screen with the same
			// slide as Back.
			case android.R.id.home:
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				return true;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.init(CardDetailActivity.this);
		setContentView(R.layout.activity_card_detail);

		// Initialize data for card display
		cardDatabase = new CardDatabase(CardDetailActivity.this);
		// Bundle.getInt returns 0 when "id" is absent, so in that case the card with id 0 is
		// looked up.
		int id = new Bundle(getIntent().getExtras()).getInt("id");
		card = cardDatabase.getCard(id);
		// Removes every literal "null" substring once, before display, sharing and copying, so all
		// three see the cleaned text.
		card.message = card.message.replace("null", "");

		// Initialize widgets
		shareCardButton = findViewById(R.id.txtShareCard);
		copyButton = findViewById(R.id.txtCopy);
		cardImage = findViewById(R.id.imgDetail);
		shareOtherButton = findViewById(R.id.txtShareOther);
		titleView = findViewById(R.id.txtItemTitle);
		detailView = findViewById(R.id.txtItemDetail);
		cardLayout = findViewById(R.id.FacePackLayout);
		appUrlLayout = findViewById(R.id.layAppURL);
		appUrlText = findViewById(R.id.txtAppStoreUrl);

		// Set fonts for views
		appUrlText.setTypeface(AppUtil.regularTypeface);
		titleView.setTypeface(AppUtil.boldTypeface);
		shareCardButton.setTypeface(AppUtil.boldTypeface);
		copyButton.setTypeface(AppUtil.boldTypeface);
		shareOtherButton.setTypeface(AppUtil.boldTypeface);
		detailView.setTypeface(AppUtil.displayTypeface);

		// Setup ads
		setupAds();

		// Set toolbar
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(AppUtil.formatText(getString(R.string.app_name)));

		// Show the card details
		populateCard();

		// Add actions to button

		shareOtherButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// onClick already runs on the UI thread, where runOnUiThread executes the Runnable
				// at once.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When isLoaded() is true the action is deferred. pendingAction records it (1
						// image, 2 text, 3 copy) and it runs later from the listener's onAdClosed().
						// Otherwise it runs at once.
						if (interstitialAd.isLoaded()) {
							pendingAction = 2;
							interstitialAd.show();
						} else {
							shareCardText();
						}

					}
				});

			}

		});

		// Same ad-or-direct pattern as above, with code 1 for the image share.
		shareCardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd.isLoaded()) {
							pendingAction = 1;
							interstitialAd.show();
						} else {
							shareAsImage();
						}

					}
				});
			}
		});


		// Same pattern, with code 3 for copying.
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (interstitialAd.isLoaded()) {
							pendingAction = 3;
							interstitialAd.show();
						} else {
							copyCardText();
						}

					}
				});
			}
		});


	}
}
