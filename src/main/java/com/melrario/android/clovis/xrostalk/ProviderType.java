/*
 * Lists the two provider kinds, ASP and COMPANY, with no data attached.
 */
package com.melrario.android.clovis.xrostalk;

public enum ProviderType
{
  ASP,  COMPANY;
}
