/*
 * Lets the user pick play structures for the playground being entered. onCreate reads the play
 * structures from the stored filter options, sorts them by rank and adds one switch per structure
 * to layoutInsert, pre-checking those already in the stored playground detail.
 * getCheckedSpielgeraete maps checked switches back to play structures by view id. The save
 * button, and the Ja choice of the dialog that onBackPressed shows on a changed selection, pass
 * that list to saveSpielgeraete, which stores it in the detail through SessionManager.
 */
package de.cymelia.spielplatztreff;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.model2.FilterOptions;
import app.model2.PlaygroundDetail;
import app.model2.SpielplatzPlaystructure;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.listener.BaseActivity;

import session.SessionManager;

public final class EintragenSpielgeraeteActivity extends BaseActivity {

   /**
    * Rank-sorted play structures from the filter options, or null when none are stored. It serves
    * as the lookup for switch ids.
    */
   private List<SpielplatzPlaystructure> spielgeraete;
   /**
    * Resolved on first use, which must follow setContentView in onCreate.
    */
   private final Lazy layoutInsertLazy = LazyKt.lazy(() -> (LinearLayout) this.findViewById(R.id.layoutInsert));
   /**
    * Play structures stored in the detail at startup. They give the initial switch states and the
    * baseline for onBackPressed. The list stays empty when no detail or no list is stored.
    */
   private List<SpielplatzPlaystructure> savedSpielgeraete = new ArrayList<>();

   /**
    * Goes through layoutInsert's children in order, ignoring views that are not switches. For each
    * checked switch it adds the first play structure with the same id, so the result is in
    * on-screen rank order. A null spielgeraete, or an unmatched switch, adds nothing.
    */
   private final List<SpielplatzPlaystructure> getCheckedSpielgeraete() {
      List<SpielplatzPlaystructure> checked = new ArrayList<>();
      int childCount = this.getLayoutInsert().getChildCount();
      if(childCount >= 0) {
         int index = 0;

         int next;
         while(true) {
            next = index + 1;
            View child = this.getLayoutInsert().getChildAt(index);
            if(child instanceof Switch) {
               Switch switchView = (Switch)child;
               if(switchView.isChecked()) {
                  List<SpielplatzPlaystructure> all = this.spielgeraete;
                  if(all != null) {
                     Iterator<SpielplatzPlaystructure> iterator = all.iterator();

                     // first play structure whose id matches the checked switch
                     SpielplatzPlaystructure match;
                     while(true) {
                        if(iterator.hasNext()) {
                           match = iterator.next();
                           if(match.getId() != switchView.getId()) {
                              continue;
                           }
                           break;
                        }

                        match = null;
                        break;
                     }

                     if(match != null) {
                        checked.add(match);
                     }
                  }
               }
            }

            // The index also reaches childCount, where getChildAt yields null; the instanceof test
            // fails, so that pass adds nothing.
            if(index == childCount) {
               break;
            }

            index = next;
         }
      }

      return checked;
   }

   private final LinearLayout getLayoutInsert() {
      return (LinearLayout)this.layoutInsertLazy.getValue();
   }

   private static final void saveAndFinish(EintragenSpielgeraeteActivity activity, DialogInterface dialog, int which) {
      activity.saveSpielgeraete();
      activity.finish();
   }

   private static final void finishWithoutSaving(EintragenSpielgeraeteActivity activity, DialogInterface dialog, int which) {
      activity.finish();
   }

   /**
    * Abbrechen: the dialog closes and the screen stays open with its switches unchanged.
    */
   private static final void ignoreDialogClick(DialogInterface dialog, int which) {
   }

   private static final void onSaveButtonClick(EintragenSpielgeraeteActivity activity, View view) {
      activity.saveSpielgeraete();
      activity.finish();
   }

   /**
    * Reloads the detail, overwrites its play structures with the checked ones and stores it again;
    * nothing is written when no detail exists. Finishes the activity in both cases.
    */
   private final void saveSpielgeraete() {
      Context context = this.getApplicationContext();
      PlaygroundDetail detail = (new SessionManager(context)).loadPlaygroundDetail();
      if(detail != null) {
         detail.setPlaystructures(this.getCheckedSpielgeraete());
         context = this.getApplicationContext();
         (new SessionManager(context)).savePlaygroundDetail(detail);
      }

      this.finish();
   }

   @Override
   public void onBackPressed() {
      // List.equals compares order and element equality. A stored list of B, A against checked A,
      // B counts as a change and opens the dialog.
      if(this.getCheckedSpielgeraete().equals(this.savedSpielgeraete)) {
         super.onBackPressed();
      } else {
         AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("Eingaben speichern?");
         builder.setPositiveButton("Ja", (dialog, which) -> saveAndFinish(this, dialog, which));
         builder.setNegativeButton("Nein", (dialog, which) -> finishWithoutSaving(this, dialog, which));
         builder.setNeutralButton("Abbrechen", (dialog, which) -> ignoreDialogClick(dialog, which));
         Dialog dialog = builder.create();
         dialog.show();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.eintragenspielgeraete);
      this.setSupportActionBar((Toolbar)this.findViewById(R.id.my_toolbar));
      Context context = this.getApplicationContext();
      FilterOptions filterOptions = (new SessionManager(context)).getFilterOptions();
      List<SpielplatzPlaystructure> playstructures;
      if(filterOptions != null) {
         playstructures = filterOptions.getPlaystructures();
      } else {
         playstructures = null;
      }

      this.spielgeraete = playstructures;
      // A new list sorted by rank, so the switches appear in rank order.
      this.spielgeraete = playstructures != null ? CollectionsKt.sortedWith(playstructures, new SpielgeraeteRankComparator()) : null;
      context = this.getApplicationContext();
      PlaygroundDetail detail = (new SessionManager(context)).loadPlaygroundDetail();
      if(detail != null) {
         List<SpielplatzPlaystructure> saved = detail.getPlaystructures();
         if(saved != null) {
            this.savedSpielgeraete = saved;
         }
      }

      if(this.spielgeraete != null) {
         Iterator<SpielplatzPlaystructure> iterator = this.spielgeraete.iterator();

         int index;
         for(index = 0; iterator.hasNext(); ++index) {
            SpielplatzPlaystructure playstructure = iterator.next();
            Context switchContext = this.getApplicationContext();
            Switch switchView = new Switch(switchContext);
            // The play structure id becomes the view id, which getCheckedSpielgeraete matches
            // against.
            switchView.setId(playstructure.getId());
            switchView.setText(playstructure.getName());
            switchView.setTextSize(16.0F);
            switchView.setPadding(10, 10, 10, 10);
            switchView.setTextColor(this.getResources().getColor(R.color.braun));
            // Offset by one so the switches come after the first child already in layoutInsert:
            // loop indexes 0 and 1 go to positions 1 and 2.
            this.getLayoutInsert().addView(switchView, index + 1);
            // Checked when an equal play structure is in the stored selection.
            switchView.setChecked(this.savedSpielgeraete.contains(playstructure));
         }
      }

      ((Button)this.findViewById(R.id.btnEintragenKategorie)).setOnClickListener(view -> onSaveButtonClick(this, view));
   }
}
