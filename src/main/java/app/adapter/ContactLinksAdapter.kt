/*
 * Shows each ContactLink as a row of list_contact_links with only its name in the title view.
 * Every getView call inflates a new row rather than reusing convertView, and the name is read from
 * the constructor's list by position.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.model2.ContactLink
import de.cymelia.spielplatztreff.R

class ContactLinksAdapter(context: Context, resource: Int, private val objects: List<ContactLink>) :
    ArrayAdapter<ContactLink>(context, resource, objects) {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = inflater.inflate(R.layout.list_contact_links, parent, false)
        row.findViewById<TextView>(R.id.title).text = objects[position].name
        return row
    }
}
