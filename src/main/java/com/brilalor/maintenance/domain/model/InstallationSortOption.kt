/*
 * Sort keys for installations, each carrying a French label string alongside its constant name.
 */
package com.brilalor.maintenance.domain.model

enum class InstallationSortOption(val label: String) {
    CODE("Code"),
    NAME("Nom"),
    SECTOR("Secteur"),
    CITY("Ville"),
    POSTAL_CODE("Code postal")
}
