/*
 * Binds each ContactPerson in the list to a newly inflated list_contact_address row, filling its
 * title, position, mail and phone text views. getView inflates a fresh row on every call and never
 * reuses convertView.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import app.model2.ContactPerson
import de.cymelia.spielplatztreff.R

class ContactAddressAdapter(context: Context, resource: Int, private val objects: List<ContactPerson>) :
    ArrayAdapter<ContactPerson>(context, resource, objects) {
    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = inflater.inflate(R.layout.list_contact_address, parent, false)

        val title = row.findViewById<TextView>(R.id.title)
        val positionText = row.findViewById<TextView>(R.id.position)
        val mail = row.findViewById<TextView>(R.id.mail)
        val phone = row.findViewById<TextView>(R.id.phone)

        // The constructor's list is read directly by index, so it must still hold an item at this
        // position when the list asks for the row.
        title.text = objects[position].name
        positionText.text = objects[position].position
        mail.text = objects[position].mail
        phone.text = objects[position].phone

        return row
    }
}
