/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package br.com.velranor.prescricoes;

public final class Manifest {

   public static final class permission {

      public static final String C2D_MESSAGE = "br.com.velranor.prescricoes.permission.C2D_MESSAGE";
   }
}
