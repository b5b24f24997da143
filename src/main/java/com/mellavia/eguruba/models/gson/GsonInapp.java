package com.mellavia.eguruba.models.gson;

/**
 * Answer to setInAppPurchase. Nothing of it is read, so it maps no fields.
 */
public class GsonInapp {
}
