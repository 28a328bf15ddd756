// Stand-in for the ipaynow pay plugin's custom loading view type (outside SDK, not available to this build).
// The app only passes null for it; the stand-in shows no loading view.
package com.ipaynow.plugin.view;

public interface IpaynowLoading {
}
