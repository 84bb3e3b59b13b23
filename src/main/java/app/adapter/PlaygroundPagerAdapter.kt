/*
 * Feeds a ViewPager with one page per picture of the playground held by the hosting
 * DetailActivity. Each picture is loaded with Picasso from the configured image base URL, and a
 * counter labels its place in the set. When the playground has no pictures, a single page shows a
 * placeholder drawable and hides the counter. When there is no playground at all, the pager has no
 * pages. The context must be a DetailActivity, because both getCount and instantiateItem cast it.
 * Pages are added to the container when created and removed when destroyed, and each page view
 * serves as its own key object.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import session.SessionManager
import com.squareup.picasso.Picasso
import de.cymelia.spielplatztreff.DetailActivity
import de.cymelia.spielplatztreff.R

class PlaygroundPagerAdapter(private val context: Context) : PagerAdapter() {
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        (context as DetailActivity).playground?.let {
            val picturesSet = it.getPictures()

            return if (picturesSet == null || picturesSet.isEmpty()){
                1
            } else {
                picturesSet.size
            }
        }
        return 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = (context as DetailActivity).layoutInflater
        val adapterView = inflater.inflate(R.layout.imagepager, null) as ViewGroup

        val img = adapterView.findViewById<ImageView>(R.id.imageView)
        val countText = adapterView.findViewById<TextView>(R.id.countText)

        context.playground?.let{
            val picturesSet = it.getPictures()

            if (picturesSet == null || picturesSet.isEmpty()){
                countText.text = ""
                countText.visibility = View.INVISIBLE
                img.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.foto_platzhalter_detail, null))
            }
            else{
                val config = SessionManager(context).config
                val picture = picturesSet.elementAt(position)
                val url = config.getUrls().getImagebase() + "/spielplatzbild/" + picture.filename
                Picasso.get().load(url).into(img)

                // Position is zero-based, so the first of three pictures reads as 1 of 3 in the
                // counter text.
                countText.text = context.getString(R.string.imageAdapterCounting, position + 1, picturesSet.size)
                countText.visibility = View.VISIBLE
            }
        }


        container.addView(adapterView)
        return adapterView
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }


}
