/*
 * Edits the name of the playground being entered. onCreate prefills the field with the stored name
 * or, when that is empty, with the stored street. The save button writes the field text into the
 * stored detail through SessionManager and closes the screen.
 */
package de.cymelia.spielplatztreff;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.model2.PlaygroundDetail;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.listener.BaseActivity;

import session.SessionManager;

public final class EintragenNameActivity extends BaseActivity {

   /**
    * Starts empty, so a missing detail or a null name both lead to the street fallback.
    */
   private String name = "";
   /**
    * Looked up lazily, after setContentView has run in onCreate.
    */
   private final Lazy nameTextLazy = LazyKt.lazy(() -> (EditText) this.findViewById(R.id.insertName));

   private final EditText getNameText() {
      return (EditText)this.nameTextLazy.getValue();
   }

   private static final void onSaveButtonClick(EintragenNameActivity activity, View view) {
      activity.saveName();
      activity.finish();
   }

   /**
    * Reloads the detail and sets its name to the field text as typed, even when that text is
    * empty. Nothing is saved when no detail is stored.
    */
   private final void saveName() {
      Context context = this.getApplicationContext();
      PlaygroundDetail detail = (new SessionManager(context)).loadPlaygroundDetail();
      if(detail != null) {
         detail.setName(this.getNameText().getText().toString());
         context = this.getApplicationContext();
         (new SessionManager(context)).savePlaygroundDetail(detail);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.eintragenname);
      this.setSupportActionBar((Toolbar)this.findViewById(R.id.my_toolbar));
      Context context = this.getApplicationContext();
      PlaygroundDetail detail = (new SessionManager(context)).loadPlaygroundDetail();
      if(detail != null) {
         String savedName = detail.getName();
         if(savedName != null) {
            this.name = savedName;
         }
      }

      boolean hasName;
      // An empty stored name counts as no name.
      if(this.name.length() > 0) {
         hasName = true;
      } else {
         hasName = false;
      }

      if(hasName) {
         this.getNameText().setText(this.name);
      } else {
         // no name stored yet, prefill with the street instead
         context = this.getApplicationContext();
         // Loaded again because the detail read above is not kept. A null street leaves the field
         // empty.
         PlaygroundDetail fallbackDetail = (new SessionManager(context)).loadPlaygroundDetail();
         if(fallbackDetail != null) {
            String street = fallbackDetail.getStreet();
            if(street != null) {
               this.getNameText().setText(street);
            }
         }
      }

      ((Button)this.findViewById(R.id.btnEintragenKategorie)).setOnClickListener(view -> onSaveButtonClick(this, view));
   }
}
