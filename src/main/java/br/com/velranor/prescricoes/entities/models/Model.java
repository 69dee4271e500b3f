/*
 * Base for the app's ActiveAndroid models; it adds Serializable so instances can be put into a
 * Bundle.
 */
package br.com.velranor.prescricoes.entities.models;

import java.io.Serializable;

abstract public class Model extends com.activeandroid.Model implements Serializable {
}
