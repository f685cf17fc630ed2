package unnamed;

import android.view.View;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.anchor.AnchorViewState;

/**
 * Adapts a ChipsLayoutManager to LayoutDelegateContract. Every measurement is read from the
 * manager at call time, so no values are cached here.
 */
public class ChipsLayoutDelegate implements LayoutDelegateContract {
    private ChipsLayoutManager manager;
    private GlyphMapper configProvider;

    public ChipsLayoutDelegate(ChipsLayoutManager manager) {
        this.manager = manager;
        // One provider is created per delegate and reused by every placer it builds.
        configProvider = new DefaultConfigProvider();
    }

    @Override
    public int getDecoratedStart(View child) {
        return manager.T(child);
    }

    @Override
    public int getTotalWidth() {
        return manager.r0();
    }

    @Override
    public int getPaddingEnd() {
        return manager.s0();
    }

    @Override
    public int getPaddingStart() {
        return manager.h0();
    }

    @Override
    public int getInnerWidth() {
        // Subtracts only i0(), while getAvailableWidth also subtracts h0(); the two differ by
        // h0().
        return manager.r0() - manager.i0();
    }

    @Override
    public int getAvailableWidth() {
        return manager.r0() - manager.h0() - manager.i0();
    }

    @Override
    public int getPositionOfView(View view) {
        return manager.W(view);
    }

    @Override
    public LayoutPlacer createPlacer(RowCreator rowCreator, ChildSizeCalculator childSizeCalculator) {
        // Each call builds a new placer with its own RowFinder and ChildViewFinder, so no state is
        // shared between placers.
        return createPlacerWithState(rowCreator, childSizeCalculator, manager.v2());
    }

    private LayoutPlacer createPlacerWithState(RowCreator rowCreator, ChildSizeCalculator childSizeCalculator, LayoutStateSource layoutStateSource) {
        return new LayoutPlacer(manager, new PlacerStateFactory(manager),
                new AnchorStateFactory(layoutStateSource,
                        manager.t2(),
                        manager.s2(),
                        new RowFinder()), rowCreator, childSizeCalculator,
                new ChildViewFinder(), configProvider.mapGlyph(manager.u2()));
    }

    @Override
    public int getAnchorLeft(AnchorViewState state) {
        return state.a().left;
    }

    @Override
    public int getAnchorViewPosition() {
        return getDecoratedStart(manager.p2().d());
    }

    @Override
    public int getAnchorViewEnd() {
        // Returns an adapter position from getPositionOfView, not a coordinate.
        return getPositionOfView(manager.p2().l());
    }

    @Override
    public ChipsState getChipsState() {
        return manager.w2();
    }

    @Override
    public AnchorViewStrategy createAnchorView() {
        return new com.beloo.widget.chipslayoutmanager.anchor.b(manager, manager.p2());
    }

    @Override
    public RowStrategy createRowStrategy() {
        return new ChildRowStrategy(manager);
    }

    @Override
    public ScrollHelper createScrollHelper() {
        // Chosen on every call from this delegate's current state.
        if (ScrollHelperSelector.isSmooth(this)) {
            return new SmoothScrollHelper();
        } else {
            return new LinearScrollHelper();
        }
    }
}
