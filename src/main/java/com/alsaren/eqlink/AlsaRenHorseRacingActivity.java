/*
 * Launch activity; all its behavior comes unchanged from the Titanium root activity it extends.
 */
package com.alsaren.eqlink;

public final class AlsaRenHorseRacingActivity extends org.appcelerator.titanium.TiRootActivity
{
}
