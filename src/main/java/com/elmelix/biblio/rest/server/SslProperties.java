package com.elmelix.biblio.rest.server;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Both stores are optional here. GrizzlyServer rejects an sslProperties element that has neither,
 * and requires a location and password on each store present.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sslProperties", propOrder = {
    "keyStore",
    "trustStore"
})
public class SslProperties {
    // Key store with the server's own credentials; the trust store is used to verify peers.
    protected Store keyStore;
    protected Store trustStore;

    /**
     * Gets the value of the keyStore property.
     *
     * @return
     *     possible object is
     *     {@link Store }
     *
     */
    public Store getKeyStore() {
        return keyStore;
    }

    /**
     * Sets the value of the keyStore property.
     *
     * @param value
     *     allowed object is
     *     {@link Store }
     *
     */
    public void setKeyStore(Store value) {
        this.keyStore = value;
    }

    /**
     * Gets the value of the trustStore property.
     *
     * @return
     *     possible object is
     *     {@link Store }
     *
     */
    public Store getTrustStore() {
        return trustStore;
    }

    /**
     * Sets the value of the trustStore property.
     *
     * @param value
     *     allowed object is
     *     {@link Store }
     *
     */
    public void setTrustStore(Store value) {
        this.trustStore = value;
    }

}
