/*
 * A flat java.io.Serializable record of a playground's location, rating, author and feature flags,
 * filled from an org.json JSONObject. The JSON constructor reads each text field with optString.
 * It sets every flag to true only when the value's text is exactly "1", so after it runs no flag
 * is null. It then builds the pictures list and takes the main image from the first usable of two
 * keys, prefixing both with the same fixed path. The no-argument constructor leaves every field
 * null, including pictures.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playground implements Serializable {

    /**
     * After the JSON constructor, each text field holds the value's text, or an empty string when
     * the key is missing.
     */
    public String id;
    public String name;
    public String street;
    public String zip;
    public String city;
    public String ortsteil;
    /**
     * Coordinates are kept as text; they are not parsed or range-checked here.
     */
    public String lat;
    public String lng;
    /**
     * The rating is stored as the received text, not as a number.
     */
    public String averageRating;
    public String description;

    public String username;
    public String userId;

    /**
     * Boxed Booleans, which are null only on an instance made by the no-argument constructor.
     */
    public Boolean ageGroup1;
    public Boolean ageGroup2;
    public Boolean ageGroup3;
    public Boolean ageGroup4;
    public Boolean ageGroup5;

    public Boolean categoryAdventure;
    public Boolean categoryBolzplatz;
    public Boolean categoryIndoor;

    public Boolean categoryPlayground;

    public Boolean categorySkater;
    public Boolean categoryDisabled;
    public Boolean categoryClimbing;
    public Boolean categoryMultigenerational;
    public Boolean categoryWater;
    public Boolean categoryBarefoot;

    public Boolean categoryExperience;

    public Boolean categoryPlaypoint;

    public Boolean categoryNaturalArea;
    public Boolean categoryForest;
    public Boolean categoryFitnessCourse;

    public Boolean amenityKiosk;
    public Boolean amenityFee;
    public Boolean amenityToilets;
    public Boolean amenityFence;
    public Boolean amenityGreen;
    public Boolean amenitySeating;
    public Boolean amenityShade;
    public Boolean amenityPark;


    public Boolean equipmentBabySwing;
    public Boolean equipmentNestSwing;
    public Boolean equipmentSlide;
    public Boolean equipmentZipline;
    public Boolean equipmentSpinningDisc;
    public Boolean equipmentDoubleSwing;
    public Boolean equipmentWaterPlay;
    public Boolean equipmentGoals;
    public Boolean equipmentBasketball;
    public Boolean equipmentSeesaw;
    public Boolean equipmentHorizontalBar;
    public Boolean equipmentTableTennis;
    public Boolean equipmentPlayhouse;
    public Boolean equipmentClimbingWall;
    public Boolean equipmentVolleyballNet;
    public Boolean equipmentBalanceBeam;
    public Boolean equipmentMonkeyBars;
    public Boolean equipmentHammock;
    public Boolean equipmentCarousel;
    public Boolean equipmentClimbingBridge;
    public Boolean equipmentClimbingElement;
    public Boolean equipmentClimbingSpider;
    public Boolean equipmentTireSwing;
    public Boolean equipmentTubeSlide;
    public Boolean equipmentSlideTower;
    public Boolean equipmentSandArea;
    public Boolean equipmentSwing;
    public Boolean equipmentTrampoline;
    public Boolean equipmentRockingAnimal;
    public Boolean equipmentSandDigger;

    /**
     * The edit date is kept as raw text with no parsing.
     */
    public String editingDate;

    /**
     * Null unless one of the two image keys holds a usable value; otherwise a path with the fixed
     * prefix.
     */
    public String image;
    /**
     * Never null after the JSON constructor; empty when the source has no pics entry.
     */
    public ArrayList<String> pictures;

    public Playground() {

    }

    /**
     * Only the pics block can throw JSONException; every optString read falls back instead of
     * throwing.
     */
    public Playground(JSONObject jsonObject) throws JSONException {

        // A missing key gives an empty string, so no text field is null after this constructor.
        this.id = jsonObject.optString("id");
        this.name = jsonObject.optString("name");
        this.street = jsonObject.optString("street");
        this.zip = jsonObject.optString("zip");
        this.city = jsonObject.optString("city");
        this.ortsteil = jsonObject.optString("ortsteil");

        this.lat = jsonObject.optString("lat");
        this.lng = jsonObject.optString("lng");

        // The keys averagerating, desc and userid differ from the field names they fill.
        this.averageRating = jsonObject.optString("averagerating");

        this.description = jsonObject.optString("desc");

        this.username = jsonObject.optString("username");
        this.userId = jsonObject.optString("userid");


        // Only the exact text "1" counts. A string "1" or the number 1 gives true, while "true", a
        // boolean true, 1.0 or a missing key all give false.
        this.ageGroup1 = jsonObject.optString("alter1").equals("1");
        this.ageGroup2 = jsonObject.optString("alter2").equals("1");
        this.ageGroup3 = jsonObject.optString("alter3").equals("1");
        this.ageGroup4 = jsonObject.optString("alter4").equals("1");
        this.ageGroup5 = jsonObject.optString("alter5").equals("1");

        // The same "1" rule applies to every category, amenity and equipment flag below.
        this.categoryAdventure = jsonObject.optString("katAbenteuer").equals("1");
        this.categoryBolzplatz = jsonObject.optString("katBolzplatz").equals("1");
        this.categoryIndoor = jsonObject.optString("katIndoor").equals("1");
        this.categoryPlayground = jsonObject.optString("katSpielplatz").equals("1");
        this.categorySkater = jsonObject.optString("katSkater").equals("1");
        this.categoryDisabled = jsonObject.optString("katBehindert").equals("1");

        this.categoryClimbing = jsonObject.optString("katKletter").equals("1");

        this.categoryMultigenerational = jsonObject.optString("katMehrgen").equals("1");
        this.categoryWater = jsonObject.optString("katWasser").equals("1");
        this.categoryBarefoot = jsonObject.optString("katBarfuss").equals("1");
        this.categoryExperience = jsonObject.optString("katErlebnis").equals("1");
        this.categoryPlaypoint = jsonObject.optString("katSpielpunkt").equals("1");
        this.categoryNaturalArea = jsonObject.optString("katNaturflaeche").equals("1");
        this.categoryForest = jsonObject.optString("katWaldspielplatz").equals("1");
        this.categoryFitnessCourse = jsonObject.optString("katFitnessparkour").equals("1");

        this.amenityKiosk = jsonObject.optString("ausKiosk").equals("1");
        this.amenityFee = jsonObject.optString("ausKosten").equals("1");
        this.amenityToilets = jsonObject.optString("ausToiletten").equals("1");
        this.amenityFence = jsonObject.optString("ausZaun").equals("1");
        this.amenityGreen = jsonObject.optString("ausGruen").equals("1");
        this.amenitySeating = jsonObject.optString("ausSitz").equals("1");
        this.amenityShade = jsonObject.optString("ausSchatten").equals("1");
        this.amenityPark = jsonObject.optString("ausPark").equals("1");



        this.equipmentBabySwing = jsonObject.optString("spiBabyschaukel").equals("1");;
        this.equipmentNestSwing = jsonObject.optString("spiNestschaukel").equals("1");;
        this.equipmentSlide = jsonObject.optString("spiRutsche").equals("1");;
        this.equipmentZipline = jsonObject.optString("spiSeilbahn").equals("1");;
        this.equipmentSpinningDisc = jsonObject.optString("spiDrehscheibe").equals("1");;
        this.equipmentDoubleSwing = jsonObject.optString("spiDoppelschaukel").equals("1");;
        this.equipmentWaterPlay = jsonObject.optString("spiWasserspiele").equals("1");;
        this.equipmentGoals = jsonObject.optString("spiTore").equals("1");;
        this.equipmentBasketball = jsonObject.optString("spiBasket").equals("1");;
        this.equipmentSeesaw = jsonObject.optString("spiWippe").equals("1");;
        this.equipmentHorizontalBar = jsonObject.optString("spiReckstange").equals("1");;
        this.equipmentTableTennis = jsonObject.optString("spiTischtennisplatte").equals("1");;
        this.equipmentPlayhouse = jsonObject.optString("spiSpielhaus").equals("1");;
        this.equipmentClimbingWall = jsonObject.optString("spiKletterwand").equals("1");;
        this.equipmentVolleyballNet = jsonObject.optString("spiVolleyballnetz").equals("1");;
        this.equipmentBalanceBeam = jsonObject.optString("spiBalancier").equals("1");;
        this.equipmentMonkeyBars = jsonObject.optString("spiHangel").equals("1");;
        this.equipmentHammock = jsonObject.optString("spiHaengematte").equals("1");;
        this.equipmentCarousel = jsonObject.optString("spiKarussel").equals("1");;
        this.equipmentClimbingBridge = jsonObject.optString("spiKletterbruecke").equals("1");;
        this.equipmentClimbingElement = jsonObject.optString("spiKletterelement").equals("1");;
        this.equipmentClimbingSpider = jsonObject.optString("spiKletterspinne").equals("1");;
        this.equipmentTireSwing = jsonObject.optString("spiReifenschaukel").equals("1");;
        this.equipmentTubeSlide = jsonObject.optString("spiRoehrenrutsche").equals("1");;
        this.equipmentSlideTower = jsonObject.optString("spiRutschturm").equals("1");;
        this.equipmentSandArea = jsonObject.optString("spiSandflaeche").equals("1");;
        this.equipmentSwing = jsonObject.optString("spiSchaukel").equals("1");;
        this.equipmentTrampoline = jsonObject.optString("spiTrampolin").equals("1");;
        this.equipmentRockingAnimal = jsonObject.optString("spiWipptier").equals("1");;
        this.equipmentSandDigger = jsonObject.optString("spiSandbagger").equals("1");;

        this.editingDate = jsonObject.optString("editingdate");

        // The list is created before the has check, so it exists even when no pictures are given.
        this.pictures = new ArrayList<>();
        if (jsonObject.has("pics")) {
            // Throws JSONException if pics is present but not an array, for example when its value
            // is null.
            JSONArray jsonArray = jsonObject.getJSONArray("pics");
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry is the fixed prefix plus the element's text, kept in source order.
                // For example, element a.jpg becomes /spielplatzbild/a.jpg.
                pictures.add("/spielplatzbild/" + jsonArray.getString(i));
            }
        }

        // bildname wins over image. Each candidate must be non-empty and not the literal text
        // null; when neither qualifies, image keeps its initial null.
        if (jsonObject.optString("bildname") != null && !jsonObject.optString("bildname").equals("") && !jsonObject.optString("bildname").equals("null")) {
            // For example, bildname x.png with image y.png gives /spielplatzbild/x.png, while an
            // empty bildname with image y.png gives /spielplatzbild/y.png.
            this.image = "/spielplatzbild/" + jsonObject.optString("bildname");
        } else if (jsonObject.optString("image") != null && !jsonObject.optString("image").equals("") && !jsonObject.optString("image").equals("null")) {
            this.image = "/spielplatzbild/" + jsonObject.optString("image");
        }
    }

}
