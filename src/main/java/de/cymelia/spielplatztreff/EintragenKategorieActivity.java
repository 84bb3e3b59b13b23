/*
 * Lets the user pick categories for the playground being entered. onCreate takes the categories
 * from the stored filter options, sorts them by rank and adds one switch per category to
 * layoutInsert, pre-checking those already in the stored playground detail. getCheckedKategorien
 * maps checked switches back to categories through their view ids. The save button, and the Ja
 * choice of the dialog onBackPressed shows when the selection has changed, hand that list to
 * saveKategorien, which writes it into the detail through SessionManager.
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
import app.model2.PlaygroundCategory;
import app.model2.PlaygroundDetail;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.listener.BaseActivity;

import session.SessionManager;

public final class EintragenKategorieActivity extends BaseActivity {

   /**
    * Rank-sorted categories from the filter options, or null when none are stored.
    * getCheckedKategorien uses it to map switch ids back to categories.
    */
   private List<PlaygroundCategory> kategorien;
   /**
    * Resolved on first access, so that access must come after setContentView in onCreate.
    */
   private final Lazy layoutInsertLazy = LazyKt.lazy(() -> (LinearLayout) this.findViewById(R.id.layoutInsert));
   /**
    * Categories stored in the detail when the screen opened. They set the initial switch states
    * and are the baseline onBackPressed compares against. The list stays empty when no detail or
    * no category list is stored.
    */
   private List<PlaygroundCategory> savedKategorien = new ArrayList<>();

   /**
    * Walks layoutInsert's children in order and skips anything that is not a Switch. For each
    * checked switch it adds the first category with the same id, so the result follows the
    * on-screen rank order. A null kategorien, or a switch with no matching category, adds nothing.
    */
   private final List<PlaygroundCategory> getCheckedKategorien() {
      List<PlaygroundCategory> checked = new ArrayList<>();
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
                  List<PlaygroundCategory> all = this.kategorien;
                  if(all != null) {
                     Iterator<PlaygroundCategory> iterator = all.iterator();

                     // first category whose id matches the checked switch
                     PlaygroundCategory match;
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

            // The index also reaches childCount; getChildAt then yields null, which fails the
            // instanceof test, so that last pass adds nothing.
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

   private static final void saveAndFinish(EintragenKategorieActivity activity, DialogInterface dialog, int which) {
      activity.saveKategorien();
      activity.finish();
   }

   private static final void finishWithoutSaving(EintragenKategorieActivity activity, DialogInterface dialog, int which) {
      activity.finish();
   }

   /**
    * Abbrechen: the dialog closes and the activity stays open with its switches unchanged.
    */
   private static final void ignoreDialogClick(DialogInterface dialog, int which) {
   }

   private static final void onSaveButtonClick(EintragenKategorieActivity activity, View view) {
      activity.saveKategorien();
      activity.finish();
   }

   /**
    * Reloads the detail, replaces its categories with the checked ones and stores it again; with
    * no stored detail nothing is written. Finishes the activity either way.
    */
   private final void saveKategorien() {
      Context context = this.getApplicationContext();
      PlaygroundDetail detail = (new SessionManager(context)).loadPlaygroundDetail();
      if(detail != null) {
         detail.setCategories(this.getCheckedKategorien());
         context = this.getApplicationContext();
         (new SessionManager(context)).savePlaygroundDetail(detail);
      }

      this.finish();
   }

   @Override
   public void onBackPressed() {
      // List.equals is order-sensitive and uses the elements' equals. If the stored list holds B
      // then A but the switches yield A then B, the dialog still appears.
      if(this.getCheckedKategorien().equals(this.savedKategorien)) {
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
      this.setContentView(R.layout.eintragenkategorie);
      this.setSupportActionBar((Toolbar)this.findViewById(R.id.my_toolbar));
      Context context = this.getApplicationContext();
      FilterOptions filterOptions = (new SessionManager(context)).getFilterOptions();
      List<PlaygroundCategory> categories;
      if(filterOptions != null) {
         categories = filterOptions.getCategories();
      } else {
         categories = null;
      }

      this.kategorien = categories;
      // Sorted into a new list by rank, so the switches appear in rank order.
      this.kategorien = categories != null ? CollectionsKt.sortedWith(categories, new KategorieRankComparator()) : null;
      context = this.getApplicationContext();
      PlaygroundDetail detail = (new SessionManager(context)).loadPlaygroundDetail();
      if(detail != null) {
         List<PlaygroundCategory> saved = detail.getCategories();
         if(saved != null) {
            this.savedKategorien = saved;
         }
      }

      if(this.kategorien != null) {
         Iterator<PlaygroundCategory> iterator = this.kategorien.iterator();

         int index;
         for(index = 0; iterator.hasNext(); ++index) {
            PlaygroundCategory category = iterator.next();
            Context switchContext = this.getApplicationContext();
            Switch switchView = new Switch(switchContext);
            // The category id becomes the view id, which is how getCheckedKategorien finds the
            // category again.
            switchView.setId(category.getId());
            switchView.setText(category.getName());
            switchView.setTextSize(16.0F);
            switchView.setPadding(10, 10, 10, 10);
            switchView.setTextColor(this.getResources().getColor(R.color.braun));
            // Offset by one so the switches follow the first child already in layoutInsert: loop
            // indexes 0 and 1 land at positions 1 and 2.
            this.getLayoutInsert().addView(switchView, index + 1);
            // Checked when an equal category is in the stored selection.
            switchView.setChecked(this.savedKategorien.contains(category));
         }
      }

      ((Button)this.findViewById(R.id.btnEintragenKategorie)).setOnClickListener(view -> onSaveButtonClick(this, view));
   }
}
