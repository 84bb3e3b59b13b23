package de.cymelia.spielplatztreff;

import android.app.Application;

import app.model2.SearchSpielplatz;

import session.SessionManager;

public final class SpielplatztreffApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialisiere den Session Manager
        SessionManager sessionManager = new SessionManager(getApplicationContext());

        // Setze den isLoggedIn-Flag auf false
        sessionManager.setLoggedIn(false);

        // Setze die ausgewählten Filtereinstellungen auf die Standardwerte
        sessionManager.setSearch(new SearchSpielplatz(null, null, null, null, 15, null));
    }
}
