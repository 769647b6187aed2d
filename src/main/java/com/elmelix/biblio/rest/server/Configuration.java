package com.elmelix.biblio.rest.server;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

/**
 * Fields are bound directly, so the accessors are not used by JAXB. Every bound field must be
 * listed in propOrder, which also sets the order of child elements on output. A renamed field left
 * out of the list makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "configuration", propOrder = {
    "protocol",
    "hostname",
    "port",
    "stopFile",
    "applicationClass",
    "sslProperties"
})
public class Configuration {

    // required only marks the element in a schema. JAXB.unmarshal does no validation, so a missing
    // element leaves the field null, and GrizzlyServer checks each one.
    @XmlElement(required = true)
    protected String protocol;
    @XmlElement(required = true)
    protected String hostname;
    // Converted with toString into the server URI; no range check is done here, e.g. 8080 gives
    // ":8080".
    @XmlElement(required = true)
    protected BigInteger port;
    // Path of the file whose update makes the server shut down.
    @XmlElement(required = true)
    protected String stopFile;
    // Fully qualified name of a jakarta.ws.rs.core.Application subclass, loaded with
    // Class.forName.
    @XmlElement(required = true)
    protected String applicationClass;
    // Optional: null starts a plain server without SSL.
    protected SslProperties sslProperties;

    /**
     * Gets the value of the protocol property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Sets the value of the protocol property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setProtocol(String value) {
        this.protocol = value;
    }

    /**
     * Gets the value of the hostname property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getHostname() {
        return hostname;
    }

    /**
     * Sets the value of the hostname property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setHostname(String value) {
        this.hostname = value;
    }

    /**
     * Gets the value of the port property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getPort() {
        return port;
    }

    /**
     * Sets the value of the port property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setPort(BigInteger value) {
        this.port = value;
    }

    /**
     * Gets the value of the stopFile property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getStopFile() {
        return stopFile;
    }

    /**
     * Sets the value of the stopFile property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setStopFile(String value) {
        this.stopFile = value;
    }

    /**
     * Gets the value of the applicationClass property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getApplicationClass() {
        return applicationClass;
    }

    /**
     * Sets the value of the applicationClass property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setApplicationClass(String value) {
        this.applicationClass = value;
    }

    /**
     * Gets the value of the sslProperties property.
     *
     * @return
     *     possible object is
     *     {@link SslProperties }
     *
     */
    public SslProperties getSslProperties() {
        return sslProperties;
    }

    /**
     * Sets the value of the sslProperties property.
     *
     * @param value
     *     allowed object is
     *     {@link SslProperties }
     *
     */
    public void setSslProperties(SslProperties value) {
        this.sslProperties = value;
    }

}
