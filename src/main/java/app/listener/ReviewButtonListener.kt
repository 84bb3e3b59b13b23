/*
 * Routes a review-button click to a screen based on the hosting DetailActivity's rating count.
 * With no ratings, a logged-in user opens BewertenFormularActivity and anyone else opens
 * LoginActivity; otherwise BewertenActivity opens.
 */
package app.listener

import android.content.Context
import android.content.Intent
import android.view.View
import app.model2.PlaygroundDetail
import session.SessionManager
import de.cymelia.spielplatztreff.BewertenActivity
import de.cymelia.spielplatztreff.BewertenFormularActivity
import de.cymelia.spielplatztreff.DetailActivity
import de.cymelia.spielplatztreff.LoginActivity

/**
 * The context must be a DetailActivity, or the cast in onClick throws ClassCastException.
 */
class ReviewButtonListener(private val context: Context, private val playground: PlaygroundDetail?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        var intentToStart: Intent? = null

        // A null rating count makes the click do nothing.
        val ratingCount = (context as DetailActivity).ratingCount ?: return

        if (ratingCount.toInt() == 0) {
            // Logged-in users go straight to the rating form, everyone else has to log in first
            if (SessionManager(context).getSession().getUser() != null) {
                val intent: Intent = Intent(context, BewertenFormularActivity::class.java)
                // If playground is null, every extra is put as null.
                intent.putExtra("spielplatzId", playground?.id)
                intent.putExtra("titleS", playground?.name)
                intent.putExtra("kategor", playground?.categoryNames)
                context.startActivity(intent)
                return
            }

            // The login intent carries no playground extras.
            intentToStart = Intent(context, LoginActivity::class.java)
        } else {
            // Gets the same three extras as the form intent, under the same keys.
            intentToStart = Intent(context, BewertenActivity::class.java)
            intentToStart.putExtra("titleS", playground?.name)
            intentToStart.putExtra("kategor", playground?.categoryNames)
            intentToStart.putExtra("spielplatzId", playground?.id)

        }
        context.startActivity(intentToStart)
    }
}
