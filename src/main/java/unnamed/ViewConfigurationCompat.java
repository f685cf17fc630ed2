package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;

/**
 * ViewConfiguration 클래스에서 접근 가능한 데이터를 제공하는 헬퍼 메서드들입니다.
 */
public final class ViewConfigurationCompat {

    /**
     * Looked up only on API 25. It stays null on every other level, and those fall back to the
     * theme value.
     */
    private static Method sLegacyScrollFactorMethod;

    static {
        if (Build.VERSION.SDK_INT == 25) {
            // SDK_INT가 25인 경우에만 수행
            try {
                sLegacyScrollFactorMethod =
                        ViewConfiguration.class.getDeclaredMethod("getScaledScrollFactor");
            } catch (Exception ignored) {
                // 예외 발생 시 메서드 초기화를 무시
            }
        }
    }

    /** API 레벨 25 이상에서는 숨겨진 getScaledScrollFactor() 메서드의 값을 반환하고,
     * 그렇지 않거나 호출에 실패하면 테마의 listPreferredItemHeight 값을 반환합니다. 둘 다 없으면 0을 반환합니다. */
    private static float getLegacyScrollFactor(ViewConfiguration config, Context context) {
        if (Build.VERSION.SDK_INT >= 25 && sLegacyScrollFactorMethod != null) {
            // Android 7.1 (API 레벨 25) 이상이고 sLegacyScrollFactorMethod가 null이 아닐 경우 실행
            try {
                //noinspection ConstantConditions
                return (int) sLegacyScrollFactorMethod.invoke(config);
            } catch (Exception ignored) {
                // 예외 발생 시 무시
            }
        }
        // 대체값: 테마의 listPreferredItemHeight 사용
        TypedValue outValue = new TypedValue();
        if (context.getTheme().resolveAttribute(
                android.R.attr.listPreferredItemHeight, outValue, true)) {
            // getDimension converts to pixels, so 64dp at density 2.0 gives 128 px.
            return outValue.getDimension(context.getResources().getDisplayMetrics());
        } else {
            return 0;
        }
    }

    /** 스크롤 이벤트 한 단위당 수평 스크롤 거리를 픽셀 단위로 반환합니다. */
    public static float getHorizontalScrollFactor(ViewConfiguration config, Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8.0 (API 레벨 26)에서는 새로운 메서드를 사용하여 수평 스크롤 거리를 반환
            return config.getScaledHorizontalScrollFactor();
        } else {
            // Android 8.0 이전 버전에서는 레거시 방식으로 스크롤 거리를 반환
            return getLegacyScrollFactor(config, context);
        }
    }

    /** Android P (API 레벨 28) 이상에서는 호버 슬로프를, 이전 OS 버전에서는 터치 슬로프의 절반을 반환합니다. */
    public static int getHoverSlop(ViewConfiguration config) {
        if (Build.VERSION.SDK_INT >= 28) {
            // Android P (API 레벨 28)에서의 호버 슬로프 반환
            return config.getScaledHoverSlop();
        }
        // 이전 OS 버전에서는 터치 슬로프의 절반을 반환
        return config.getScaledTouchSlop() / 2;
    }

    /** 페이징 터치 슬로프를 반환합니다. */
    @Deprecated
    public static int getPagingTouchSlop(ViewConfiguration config) {
        return config.getScaledPagingTouchSlop();
    }

    /** 스크롤 이벤트 한 단위당 수직 스크롤 거리를 픽셀 단위로 반환합니다. */
    public static float getVerticalScrollFactor(ViewConfiguration config, Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            // Android 8.0 (API 레벨 26)에서는 새로운 메서드를 사용하여 수직 스크롤 거리를 반환
            return config.getScaledVerticalScrollFactor();
        } else {
            // Android 8.0 이전 버전에서는 레거시 방식으로 스크롤 거리를 반환
            return getLegacyScrollFactor(config, context);
        }
    }

    /** 하드웨어 키보드가 있을 때 메뉴 단축키를 표시할지 여부를 반환합니다.
     * @param config  조회할 ViewConfiguration 인스턴스
     * @param context 이전 버전에서 시스템 리소스를 조회할 컨텍스트
     * @return 메뉴 단축키를 표시해야 하면 true, 그렇지 않으면 false
     */
    public static boolean shouldShowMenuShortcutsWhenKeyboardPresent(
            ViewConfiguration config, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            // Android P (API 레벨 28) 이상에서는 이 메서드를 사용
            return config.shouldShowMenuShortcutsWhenKeyboardPresent();
        } else {
            // 이전 버전에서는 시스템 리소스 config_showMenuShortcutsWhenKeyboardPresent 값을 조회
            Resources res = context.getResources();
            // getIdentifier returns 0 when the named resource does not exist, so getBoolean is
            // never called with a missing id.
            int rid = res.getIdentifier(
                    "config_showMenuShortcutsWhenKeyboardPresent", "bool", "android");
            // rid가 0이 아닌 경우, 즉, 리소스가 발견되었을 때만 결과를 반환
            return (rid != 0) && res.getBoolean(rid);
        }
    }
}
