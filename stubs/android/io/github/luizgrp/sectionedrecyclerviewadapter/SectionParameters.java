// Stand-in for SectionParameters (io.github.luizgrp.sectionedrecyclerviewadapter), which no
// registry serves here: only the members this app calls.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** Layout resources of a section: one for its items and, optionally, one for its header. */
public final class SectionParameters {

    final int itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static class Builder {

        private final int itemResourceId;
        private Integer headerResourceId;

        public Builder(int itemResourceId) {
            this.itemResourceId = itemResourceId;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
