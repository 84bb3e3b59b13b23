/*
 * Base activity for the app's screens. onCreate stores a Firebase Analytics instance for
 * subclasses. The options menu is built from separate menu resources, chosen by whether the stored
 * session has a user and by the running activity's simple class name. onOptionsItemSelected turns
 * the chosen item ids into navigation, external pages, an email draft, content reports or logout.
 * onRestart invalidates the menu, so it is rebuilt when the user comes back to the screen, for
 * example after logging in or out elsewhere.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.model2.SptLoginResponse;

import de.cymelia.spielplatztreff.DetailActivity;
import de.cymelia.spielplatztreff.EintragenActivity;
import de.cymelia.spielplatztreff.LoginActivity;
import de.cymelia.spielplatztreff.MeldenActivity;
import de.cymelia.spielplatztreff.ProfileActivity;
import de.cymelia.spielplatztreff.R;
import de.cymelia.spielplatztreff.StartActivity;

import session.SessionManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Base activity providing analytics and the shared options menu.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Set in onCreate, so it stays null until this class's onCreate has run.
	 */
	protected FirebaseAnalytics analytics;

	/**
	 * Checks whether Google Play services are available. If not, shows an
	 * error dialog when the error can be resolved by the user.
	 */
	public boolean checkPlayServices() {
		final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability
				.getInstance();
		// Any status other than SUCCESS returns false. A dialog is shown only when the user can
		// resolve the error.
		final int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
		if (status != ConnectionResult.SUCCESS) {
			if (googleApiAvailability.isUserResolvableError(status)) {
				googleApiAvailability.getErrorDialog(this, status, 9999).show();
			}
			return false;
		}
		return true;
	}

	public void closeScreen(){
		finish();
	}

	public void showToast(String message){
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		analytics = FirebaseAnalytics.getInstance(this);
	}

	/**
	 * Entries appear in the order their resources are inflated, so moving an inflate call reorders
	 * the menu.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater mi = getMenuInflater();
		SptLoginResponse response = new SessionManager(getApplicationContext()).getSession();
		// Assumes getSession() returns a response object; only its user is checked for null
		// to tell a logged-in session from a guest.
		if(response.getUser() != null) {
			mi.inflate(R.menu.profile, menu);
			mi.inflate(R.menu.search, menu);
			// Leaves out the insert entry while the user is on any of the listed entry-flow
			// screens. The check compares exact simple names, so a subclass or renamed class is
			// not matched.
			if(!this.getClass().getSimpleName().equals("EintragenActivity") &&
				!this.getClass().getSimpleName().equals("EintragenNameActivity") &&
				!this.getClass().getSimpleName().equals("EintragenLageActivity") &&
				!this.getClass().getSimpleName().equals("EintragenKategorieActivity") &&
				!this.getClass().getSimpleName().equals("EintragenAlterActivity") &&
				!this.getClass().getSimpleName().equals("EintragenBeschreibungActivity") &&
				!this.getClass().getSimpleName().equals("EintragenBewertungActivity") &&
				!this.getClass().getSimpleName().equals("EintragenAusstattungActivity") &&
				!this.getClass().getSimpleName().equals("EintragenSpielgeraeteActivity") &&
				!this.getClass().getSimpleName().equals("EintragenFotosActivity")) {
				mi.inflate(R.menu.insert, menu);
			}
			mi.inflate(R.menu.kontakt, menu);
			mi.inflate(R.menu.imprint, menu);
			mi.inflate(R.menu.datenschutz, menu);
			// The divider is turned on before the logout resource is inflated, which separates the
			// logout group from the entries above it.
			MenuCompat.setGroupDividerEnabled(menu, true);
			mi.inflate(R.menu.logout, menu);
			if(this.getClass().getSimpleName().equals("DetailActivity")){
				MenuCompat.setGroupDividerEnabled(menu, true);
				mi.inflate(R.menu.itemmelden, menu);
			}
			// Adds the report-user entry only on a profile whose id differs from the logged-in
			// user's id. The cast relies on the simple-name check before it.
			if(this.getClass().getSimpleName().equals("ProfileActivity") && ((ProfileActivity)this).getUserId() != response.getUser().getId()){
				MenuCompat.setGroupDividerEnabled(menu, true);
				mi.inflate(R.menu.usermelden, menu);
			}
		} else {
			// Guests also get the insert entry. Selecting it opens the login screen instead of the
			// entry flow (see the eintragenid case).
			mi.inflate(R.menu.search, menu);
			mi.inflate(R.menu.insert, menu);
			mi.inflate(R.menu.kontakt, menu);
			mi.inflate(R.menu.imprint, menu);
			mi.inflate(R.menu.datenschutz, menu);
			if (this.getClass().getSimpleName().equals("DetailActivity")) {
				mi.inflate(R.menu.itemmelden, menu);
				MenuCompat.setGroupDividerEnabled(menu, true);
			}
			if (this.getClass().getSimpleName().equals("ProfileActivity")) {
				mi.inflate(R.menu.usermelden, menu);
				MenuCompat.setGroupDividerEnabled(menu, true);
			}
			// The login entry is not offered while the login screen itself is open.
			if(!this.getClass().getSimpleName().equals("LoginActivity")) {
				mi.inflate(R.menu.login, menu);
			}
		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);
		// The session is read again for each selection, so the branches below reflect the current
		// login state and not the state when the menu was built.
		SptLoginResponse response = new SessionManager(getApplicationContext()).getSession();
		switch (item.getItemId()) {
			case R.id.profileid:
				if (response.getUser() != null) {
					Intent intent = new Intent(this, ProfileActivity.class);
					intent.putExtra("userid", response.getUser().getId());
					startActivity(intent);
					return true;
				} else {
					// Returning false on a guest session leaves the selection unhandled.
					return false;
				}
			case R.id.datenschutzid:
				Intent datenschutz = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.parkfinder.example/mobile/datenschutz"));
				startActivity(datenschutz);
				return true;
			case R.id.eintragenid:
				Intent eintrag;
				if (response.getUser() != null) {
					eintrag = new Intent(this, EintragenActivity.class);
				} else {
					eintrag = new Intent(this, LoginActivity.class);
				}
				startActivity(eintrag);
				return true;
			// The report screen gets the playground id for a detail screen or the user id for a
			// profile screen. meldetype tells it which kind of id it received. Any other screen
			// returns false.
			case R.id.itemmeldenid:
				if (this instanceof DetailActivity) {
					Intent intent = new Intent(getApplicationContext(), MeldenActivity.class);
					intent.putExtra("meldeid", ((DetailActivity)this).getPlaygroundId());
					intent.putExtra("meldetype", "detail");
					startActivity(intent);
					return true;
				}
				if(this instanceof ProfileActivity){
					Intent intent = new Intent(getApplicationContext(), MeldenActivity.class);
					intent.putExtra("meldeid", ((ProfileActivity)this).getUserId());
					intent.putExtra("meldetype", "user");
					startActivity(intent);
					return true;
				} else {
					return false;
				}
			case R.id.imprintid:
				Intent imp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.parkfinder.example/mobile/impressum"));
				startActivity(imp);
				return true;
			case R.id.loginid:
				Intent log = new Intent(this, LoginActivity.class);
				startActivity(log);
				return true;
			case R.id.searchid:
				Intent srch = new Intent(getApplicationContext(), StartActivity.class);
				// CLEAR_TOP clears the activities above an existing StartActivity on the task
				// stack, so search returns to the start screen instead of stacking a new one.
				srch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(srch);
				return true;
			case R.id.logoutid:
				SessionManager sm = new SessionManager(getApplicationContext());
				// The session is cleared before StartActivity is started, and the current screen
				// is finished too, so it is not left on the stack.
				sm.logout();
				Intent start = new Intent(getApplicationContext(),StartActivity.class);
				start.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(start);
				finish();
				return true;
			case R.id.kontaktid:
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
				// Uri.encode escapes the spaces and the newline so the subject and body survive
				// inside the mailto URI.
				String uriText = "mailto:app@parkfinder.example" +
					"?subject=" + Uri.encode("Dein Feedback zur App") +
					"&body=" + Uri.encode("An der Parkfinder App ist mir folgendes aufgefallen:\n");
				Uri uri = Uri.parse(uriText);
				emailIntent.setData(uri);
				startActivity(Intent.createChooser(emailIntent, "E-Mail senden..."));
				return true;
			default:
				return false;
		}
	}

	public void onRestart(){
		super.onRestart();
		invalidateOptionsMenu();
	}
}
