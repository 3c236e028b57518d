// Stand-in for the Titanium SDK's app metadata interface, which no registry serves: only the
// getters that the host reads.
package org.appcelerator.titanium;

public interface ITiAppInfo
{
	String getDeployType();
	String getName();
}
