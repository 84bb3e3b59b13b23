/*
 * Renders the reviews list of a BewertenActivity. Each Rating row shows its date, reviewer name,
 * text and a star image, followed by one inflated sub-row per answer. Tapping a reviewer or an
 * answer author opens ProfileActivity with that user's id when the session holds a non-empty
 * token, and LoginActivity otherwise. Rows are recycled through convertView, so every field is
 * rebound and the answer container is cleared on each call. The context must be a
 * BewertenActivity, since both inflation and navigation cast it.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.model2.Rating
import app.model2.UserObject
import session.SessionManager
import de.cymelia.spielplatztreff.BewertenActivity
import de.cymelia.spielplatztreff.LoginActivity
import de.cymelia.spielplatztreff.ProfileActivity
import de.cymelia.spielplatztreff.R

class ReviewsAdapter(@param:SuppressLint("StaticFieldLeak") private val context: Context, resource: Int, private val items: List<Rating>) :
    ArrayAdapter<Rating>(context, resource, items) {

    /**
     * The session is read anew on each tap, so a login that happens between binding and tapping
     * takes effect. The reviewer is looked up in items by position at click time, and that user's
     * id goes into the userid extra.
     */
    private fun openReviewerProfile(position: Int, view: View) {
        if (SessionManager(context).session.token.isNotEmpty()){
            (context as BewertenActivity).let {
                val intent = Intent(it, ProfileActivity::class.java)
                intent.putExtra("userid", items[position].user.id)
                it.startActivity(intent)
            }
        } else {
            (context as BewertenActivity).let { bActivity ->
                val intent = Intent(bActivity, LoginActivity::class.java)
                bActivity.startActivity(intent)
            }
        }

    }

    /**
     * Uses the answer's user captured when the row was bound and applies the same token check as
     * openReviewerProfile.
     */
    private fun openAnswerUserProfile(answerUser: UserObject, view: View){
        if (SessionManager(context).session.token.isNotEmpty()){
            (context as BewertenActivity).let { bActivity ->
                val intent = Intent(bActivity, ProfileActivity::class.java)
                intent.putExtra("userid", answerUser.id)
                bActivity.startActivity(intent)
            }
        } else {
            (context as BewertenActivity).let {  bActivity ->
                val intent = Intent(bActivity, LoginActivity::class.java)
                bActivity.startActivity(intent)
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var reviewItemView = convertView

        // A null convertView means there is no row to recycle. A new bewertung_item is then
        // inflated with attach set to false, leaving the ListView to add it.
        if (reviewItemView == null)
            reviewItemView = (context as BewertenActivity).layoutInflater.inflate(R.layout.bewertung_item, parent, false)




        val bewDatum = reviewItemView.findViewById<TextView>(R.id.bewDatum)
        val bewName = reviewItemView.findViewById<TextView>(R.id.bewName)
        val bewTitle = reviewItemView.findViewById<TextView>(R.id.txtTitle)
        val bewImageView = reviewItemView.findViewById<ImageView>(R.id.bewImageView)

        bewDatum.text = items[position].entrydate
        bewName.text = items[position].user.username
        // The listener captures this position, and each bind of a recycled row sets a new listener
        // that replaces the old one.
        bewName.setOnClickListener { openReviewerProfile(position, it) }
        bewName.isClickable = true

        bewTitle.text = items[position].textfeld




        // Star-Rating-Bild festlegen
        val rating = items[position].rating

        // rating picks the star image: values 1 to 5 get their own drawable, anything else gets
        // the zero-star one.
        val ratingImageInt = when (rating) {
            1 -> R.drawable.bewertung_gross_1
            2 -> R.drawable.bewertung_gross_2
            3 -> R.drawable.bewertung_gross_3
            4 -> R.drawable.bewertung_gross_4
            5 -> R.drawable.bewertung_gross_5
            else -> R.drawable.bewertung_gross_0
        }




        val imgDrawable = ResourcesCompat.getDrawable(context.resources, ratingImageInt, null)
        bewImageView.setImageDrawable(imgDrawable)


        // Antworten
        // A recycled row's answers are removed first, so each row shows only its own.
        reviewItemView.findViewById<LinearLayout>(R.id.answerlayout).removeAllViews()
        if (items[position].answers.isNotEmpty()){
            val answerLayout = reviewItemView.findViewById<LinearLayout>(R.id.answerlayout)
            var i = 0
            for (answer in items[position].answers.toList() ){
                // Answer rows are inflated fresh on every bind because the container was emptied
                // above. The parent is passed only so the row gets its layout parameters.
                val answerView = (context as BewertenActivity).layoutInflater.inflate(R.layout.bewertungantwort_item, parent, false)

                answerView.isClickable = true



                val answerDatum = answerView.findViewById<TextView>(R.id.bewDatum)
                val answerName = answerView.findViewById<TextView>(R.id.bewName)
                val answerUser = answer.user
                answerName.setOnClickListener {openAnswerUserProfile(answerUser, it)}
                val antwortTitle = answerView.findViewById<TextView>(R.id.txtTitle)

                answerDatum.text = answer.entrydate
                answerName.text = context.getString(R.string.rateAnswerUsernameTitle, answerUser.username)
                antwortTitle.text = answer.textfeld

                // i counts the answers inserted so far, so index i always appends at the end and
                // the answers keep their order; with two answers they land at 0 and then 1.
                answerLayout.addView(answerView, i)
                i++
            }
        }

        return reviewItemView
    }
}
