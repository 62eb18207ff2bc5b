package com.elrorio.regex;

class AccessToken {
 // Marker type for the package-private RegexMatcher constructor.
}
