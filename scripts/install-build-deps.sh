#!/usr/bin/env bash
# Installs the Debian packages the build needs: aapt makes R and resources.ap_, linked against
# the platform resources of android-framework-res.
set -e
if command -v aapt >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
apt-get update
apt-get install -y --no-install-recommends aapt android-framework-res
