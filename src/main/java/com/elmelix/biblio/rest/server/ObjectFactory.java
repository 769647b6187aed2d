/*
 * JAXB registry that builds Configuration, SslProperties and Store instances during unmarshalling,
 * and maps the root element "configuration" to Configuration.
 */
package com.elmelix.biblio.rest.server;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    private final static QName configurationQName = new QName("", "configuration");

    public Configuration createConfiguration() {
        return new Configuration();
    }

    public SslProperties createSslProperties() {
        return new SslProperties();
    }

    public Store createStore() {
        return new Store();
    }

    /**
     * Wraps a Configuration as the root "configuration" element in the empty namespace, with a
     * null scope so the element is global.
     */
    @XmlElementDecl(namespace = "", name = "configuration")
    public JAXBElement<Configuration> createConfiguration(Configuration value) {
        return new JAXBElement<Configuration>(configurationQName, Configuration.class, null, value);
    }
}
