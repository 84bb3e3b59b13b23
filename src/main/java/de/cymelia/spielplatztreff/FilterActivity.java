/*
 * Shows the filter overview for the playground search, with one row each for categories, age
 * recommendations, facilities and play structures, plus a row that clears every filter. The search
 * being edited lives in SessionManager. onCreate makes sure one exists, each row opens a
 * sub-screen that rewrites one list of that search, and onResume rereads it to relabel the rows
 * with selection counts. Every view is reached through a kotlin Lazy wrapper, so the first read
 * must come after setContentView. The confirm button flags a pending reload in the session and
 * closes the screen.
 */
package de.cymelia.spielplatztreff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.listener.BaseActivity;
import app.model2.SearchSpielplatz;

import session.SessionManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class FilterActivity extends BaseActivity {
    /**
     * Each Lazy runs its findViewById once, on the first getValue, and keeps the result for the
     * activity's lifetime, including a null result.
     */
    private final Lazy ausstattungLabel;
    private final Lazy kategorieLabel;
    private final Lazy alterLabel;
    private final Lazy spielgeraeteLabel;
    private final Lazy removeFilterLabel;
    private final Lazy alterBlock;
    private final Lazy ausstattungBlock;
    private final Lazy kategorieBlock;
    private final Lazy spielgeraeteBlock;
    private final Lazy removeFilterBlock;

    /**
     * Only builds the wrappers. No view lookup can happen here, because the content view is not
     * set until onCreate, so the lookups are deferred until first use.
     */
    public FilterActivity() {
        this.ausstattungLabel = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public TextView invoke() {
                return (TextView) findViewById(R.id.menuausstattung);
            }
        });
        this.kategorieLabel = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public TextView invoke() {
                return (TextView) findViewById(R.id.menukategorie);
            }
        });
        this.alterLabel = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public TextView invoke() {
                return (TextView) findViewById(R.id.menualter);
            }
        });
        this.spielgeraeteLabel = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public TextView invoke() {
                return (TextView) findViewById(R.id.menuspielgeraete);
            }
        });
        this.removeFilterLabel = LazyKt.lazy(new Function0<TextView>() {
            @Override
            public TextView invoke() {
                return (TextView) findViewById(R.id.removeFilter);
            }
        });
        this.alterBlock = LazyKt.lazy(new Function0<RelativeLayout>() {
            @Override
            public RelativeLayout invoke() {
                return (RelativeLayout) findViewById(R.id.alterBlock);
            }
        });
        this.ausstattungBlock = LazyKt.lazy(new Function0<RelativeLayout>() {
            @Override
            public RelativeLayout invoke() {
                return (RelativeLayout) findViewById(R.id.ausstattungBlock);
            }
        });
        this.kategorieBlock = LazyKt.lazy(new Function0<RelativeLayout>() {
            @Override
            public RelativeLayout invoke() {
                return (RelativeLayout) findViewById(R.id.kategorieBlock);
            }
        });
        this.spielgeraeteBlock = LazyKt.lazy(new Function0<RelativeLayout>() {
            @Override
            public RelativeLayout invoke() {
                return (RelativeLayout) findViewById(R.id.spielgeraeteBlock);
            }
        });
        this.removeFilterBlock = LazyKt.lazy(new Function0<RelativeLayout>() {
            @Override
            public RelativeLayout invoke() {
                return (RelativeLayout) findViewById(R.id.removeFilterBlock);
            }
        });
    }
    /**
     * The getters only cast the cached value. If one ran before setContentView, null would be
     * cached for good, which is why each caller null-checks what it gets.
     */
    private RelativeLayout getAlterBlock() {return (RelativeLayout) alterBlock.getValue(); }
    private RelativeLayout getAusstattungBlock() {return (RelativeLayout) ausstattungBlock.getValue(); }
    private RelativeLayout getKategorieBlock() {return (RelativeLayout) kategorieBlock.getValue(); }
    private TextView getRemoveFilterLabel() {return (TextView) removeFilterLabel.getValue(); }
    private RelativeLayout getRemoveFilterBlock() {return (RelativeLayout) removeFilterBlock.getValue(); }
    private RelativeLayout getSpielgeraeteBlock() {return (RelativeLayout) spielgeraeteBlock.getValue(); }
    private TextView getAlterLabel() {return (TextView) alterLabel.getValue(); }
    private TextView getAusstattungLabel() {return (TextView) ausstattungLabel.getValue(); }
    private TextView getKategorieLabel() {return (TextView) kategorieLabel.getValue(); }
    private TextView getSpielgeraeteLabel() {return (TextView) spielgeraeteLabel.getValue(); }

    /**
     * Relabels the four rows and shows or hides the remove row from the search currently stored in
     * the session. It is called from onResume and after clearing, so it always reads a fresh
     * SessionManager rather than keeping a copy.
     */
    private void updateFilterLabels() {
        final SessionManager sessionManager = new SessionManager(getApplicationContext());
        SearchSpielplatz search = sessionManager.getSearch();
        // After clearSearch, or before anything was stored, there may be no search. In that case a
        // default instance is used for display only and is not written back here.
        if (search == null) {
            search = new SearchSpielplatz(null, null, null, null, 15, null);
        }

        {
            // A non-empty list shows its size through the WithValue string; for example, two
            // selected categories format filterNameCatsWithValue with 2. An empty list restores
            // the plain row title.
            if (search.getCategories().size() > 0) {
                TextView kategorieLabel = getKategorieLabel();
                if (kategorieLabel != null) {
                    kategorieLabel.setText(getString(R.string.filterNameCatsWithValue, new Object[]{Integer.valueOf(search.getCategories().size())}));
                }
            } else {
                TextView kategorieLabel = getKategorieLabel();
                if (kategorieLabel != null) {
                    kategorieLabel.setText(getString(R.string.filterNameCats));
                }
            }
        }

        {
            // Same count-or-title rule for the age recommendations row.
            if (search.getAgerecommendations().size() > 0) {
                TextView alterLabel = getAlterLabel();
                if (alterLabel != null) {
                    alterLabel.setText(getString(R.string.filterNameAgeWithValue, new Object[]{Integer.valueOf(search.getAgerecommendations().size())}));
                }
            } else {
                TextView alterLabel = getAlterLabel();
                if (alterLabel != null) {
                    alterLabel.setText(getString(R.string.filterNameAge));
                }
            }
        }

        {
            // Same rule for the facilities row.
            if (search.getFacilities().size() > 0) {
                TextView ausstattungLabel = getAusstattungLabel();
                if (ausstattungLabel != null) {
                    ausstattungLabel.setText(getString(R.string.filterNameEquipWithValue, new Object[]{Integer.valueOf(search.getFacilities().size())}));
                }
            } else {
                TextView ausstattungLabel = getAusstattungLabel();
                if (ausstattungLabel != null) {
                    ausstattungLabel.setText(getString(R.string.filterNameEquip));
                }
            }
        }

        {
            // Same rule for the play structures row.
            if (search.getPlaystructures().size() > 0) {
                TextView spielgeraeteLabel = getSpielgeraeteLabel();
                if (spielgeraeteLabel != null) {
                    spielgeraeteLabel.setText(getString(R.string.filterNamePlaystructureWithValue, new Object[]{Integer.valueOf(search.getPlaystructures().size())}));
                }
            } else {
                TextView spielgeraeteLabel = getSpielgeraeteLabel();
                if (spielgeraeteLabel != null) {
                    spielgeraeteLabel.setText(getString(R.string.filterNamePlaystructure));
                }
            }
        }

        // The remove label is hidden only when all four lists are empty; one selection in any list
        // shows it again. INVISIBLE keeps its space, so the rows do not shift when it toggles.
        if (search.getCategories().size() <= 0 && search.getAgerecommendations().size() <= 0 && search.getFacilities().size() <= 0 && search.getPlaystructures().size() <= 0) {
            View removeLabel = getRemoveFilterLabel();
            if (removeLabel != null) {
                removeLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            View removeLabel = getRemoveFilterLabel();
            if (removeLabel != null) {
                removeLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any lazy getter below, or those getters would cache null.
        setContentView(R.layout.filtermenu);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // A default search is stored up front because each sub-screen's saveSelection skips
        // writing when getSearch returns null.
        if (new SessionManager(getApplicationContext()).getSearch() == null) {
            new SessionManager(getApplicationContext()).setSearch(new SearchSpielplatz(null, null, null, null, 15, null));
        }

        {
            // Each block only starts its sub-screen. The sub-screen saves its own changes, and
            // this screen shows them when onResume fires on return.
            View alterView = getAlterBlock();
            if (alterView != null) {
                alterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        Intent intent = new Intent(FilterActivity.this, FilterAlterActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        {
            View ausstattungView = getAusstattungBlock();
            if (ausstattungView != null) {
                ausstattungView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        Intent intent = new Intent(FilterActivity.this, FilterAusstattungActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        {
            View kategorieView = getKategorieBlock();
            if (kategorieView != null) {
                kategorieView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        Intent intent = new Intent(FilterActivity.this, FilterKategorieActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        {
            View spielgeraeteView = getSpielgeraeteBlock();
            if (spielgeraeteView != null) {
                spielgeraeteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        Intent intent = new Intent(FilterActivity.this, FilterSpielgeraeteActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        {
            // Clearing does not leave this screen, so no onResume follows. updateFilterLabels is
            // therefore called directly to reset the labels and hide the remove label.
            View removeView = getRemoveFilterBlock();
            if (removeView != null) {
                removeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View it) {
                        new SessionManager(getApplicationContext()).clearSearch();
                        updateFilterLabels();
                    }
                });
            }
        }

        // Confirm sets the session's reload-pending flag before finishing. Any new search run is
        // left to whatever reads that flag; the filter lists themselves were already saved by the
        // sub-screens.
        Button checkBoxFilter = findViewById(R.id.btnEintragenKategorie);
        checkBoxFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                new SessionManager(getApplicationContext()).setReloadPending(true);
                finish();
            }
        });
    }

    /**
     * Runs after onCreate and again whenever a sub-screen finishes, which keeps the labels in step
     * with the latest saved search.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateFilterLabels();
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }
}
