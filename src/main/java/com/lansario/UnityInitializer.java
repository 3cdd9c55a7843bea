package com.lansario;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.lansario.aarwatch.AARError;
import com.lansario.aarwatch.AARWatch;
import com.lansario.pref.AppPreferences;
import com.lansario.utilities.Global;

public class UnityInitializer {
    private static UnityInitializer instance;
    private Context context;
    private AARWatch watch;
    private Handler handler;
    private final String[] allowedPackages = new String[]{
            "com.ibs.jailescape.prisonsurvival.stealthmission",
            "com.ibs.dinosaur.kingdom.battle.simulator",
            "com.ibs.americanhero.openworld.survivalshooting.fpsgames",
            "com.rlg.flying.tiger.bike.robot.transform",
            "com.rlg.mechanical.excavator.robot.flying.transforme",
            "com.multi.robot.games.army.truck.robot.cargame",
            "com.rlg.multirobot.dino.attackgames.flying.bike.transform",
            "com.ggv.grand.city.thug.crime.gangester",
            "com.miami.ropehero.amazing.superhero.grand.vegas.mafia",
            "com.rlg.future.robot.transform.car.racing",
            "com.rgs.free.bike.stunts.top.motocycle.racing.games",
            "com.gf.virtual.tiger.family.simulator.wildgames",
            "com.gf.offroad.driving.games",
            "com.gf.mega.ramps.games",
            "com.virtual.themother",
            "com.gf.rampcar.racing.stunts.extreme",
            "com.gp.stickmangames.cityconstruction.buildingmaker",
            "com.hgs.impossible.school.bus.simulator.tracks.driving.stunts",
            "com.ggv.grand.city.robbery.gangester.kill",
            "com.hgs.tuk.tu.rickshaw.megaramp.gtracing.stunts.free",
            "com.hgs.ambulance.stunt.driving.megaramp.racingstunts",
            "com.gf.projectrunway.cityairport.constructionbuilder",
            "com.gp.snow.city.construction.excavator",
            "com.hbg.spider.stickman.hero.gangster.crime.city",
            "com.mr.miami.rope.hero.spider.gangsters.games",
            "com.ib.survivallight.survivalchallenge.candychallenge.squid",
            "com.beetroot.survival.squid.impostor",
            "com.beetroot.christmas.squidgame",
            "com.boggy.kchallenge.cookie.carver.redlight.greenlight.squid",
            "com.boggy.squidgame.survivalchallenge.craftgames",
            "com.gf.busdriving.publictransport.citypassenger.drivinggames",
            "com.gf.oil.tanker.transport.offroad.truckdriver",
            "com.gp.angry.crocodile.simulator.attack.hunting.games",
            "com.gp.flying.oil.tanker.transport.truck.driver",
            "com.gf.washinggame.serviceworkshop.carwash",
            "com.rlg.heavy.excavator.robot.helicopter.transform.wars",
            "com.rlg.ball.robot.transform.bike.robotwar.transformation",
            "com.rlg.multi.robot.transform.jetgame.tankgames",
            "com.rlg.euro.train.robot.transform.traingames",
            "com.rlg.heavy.garbage.truck.robot.transform",
            "com.world.war2.reborn",
            "com.horserobotgame.robotgame.robot.transformgame.multirobots",
            "com.robot.tranform.game.transformation.war.robot.lionrobot.loin",
            "com.ur.poppy.hairchallenge.playtime",
            "com.mr.spider.ropehero.frog.gangstercrime",
            "com.hbg.horror.grand.gangster.theft.survival.crime.city",
            "com.fpsgun.gunshooter.offlinegames.snipergames.actiongames",
            "com.ibs.world.war.battlefield.ww2.shooter",
            "com.offlinebattleground.deerhunt",
            "com.ggv.grand.city.gangester.automafia",
            "com.ggv.grand.gangester.miamicrime",
            "com.ib.poppy.bankrobbery.playtimegames",
            "com.boggy.poppy.horror.play.time.chapterone",
            "com.unitedracing.superhero.car.racing.cargames",
            "com.ib.poppy.survival.squid.playtime",
            "com.gp.offroad.hill.trainsimulator",
            "com.gp.pilot.simulator.airplanegames",
            "com.hbg.horror.grand.gangster.theft.survival.crime.city",
            "com.hgs.extremeracing.citydriving.driftcar",
            "com.hgs.impossible.school.bus.simulator.tracks.driving.stunts",
            "com.hgs.tuk.tu.rickshaw.megaramp.gtracing.stunts.free",
            "com.hgs.ambulance.stunt.driving.megaramp.racingstunts",
            "com.gp.luxury.modern.car.parking.challenge.carparkingTypeamessage",
            "com.gp.offroad.carparking.master.car.drivinggames",
            "com.gf.mobile.car.wash.servicestation.workshop",
            "com.gf.car.wash.service.station.gas.station.garage",
            "com.army.robot.bus.tranform.multi.robot.transformation.game",
            "com.ves.virtual.pregnant.mothersimulator3d",
            "com.virtual.highschool.lifeofgirl.simulator",
            "com.veg.virtual.family.simulator.pet.games",
            "com.ves.moderncar.powerwashing.cleaning.game",
            "com.virtual.themother",
            "com.police.robot.bus.transform.robot.transformation.game",
            "com.obg.sniper.action.game.sniper.shooter.fps.bullet.free.gun.shooting.games",
            "com.sg.stickman.survival.games",
            "com.sg.supreme.stick.fighting.warrior.duelist.tournament",
            "com.sg.stickmangames.ragdoll.annihilation.destruction",
            "com.sg.stickman.desruction.annihilation",
            "com.us.army.truck.transport.games",
            "com.multi.power.wash.car.washing.games",
            "com.gf.crazy.car.race.cargames",
            "com.miami.ropehero.amazing.superhero.grand.vegas.mafia",
            "com.miami.ropehero.crime.city.angelhero",
            "com.mr.police.crime.city.gangster.game",
            "com.gf.crazy.car.race.cargames",
            "com.gf.autotaxi.passengerdriving.rickshawdriver",
            "com.gf.impossible.train.games.driving.simulator",
            "com.gf.offroad.garbage.truck.driving.parking",
            "com.gp.offroad.bus.driving.parking",
            "com.gp.offroad.hill.trainsimulator",
            "com.gp.bicycletaxi.cycleriding.taxidriver.cyclegames",
            "com.gp.pilot.simulator.airplanegames",
            "com.gp.drivinggames.stickmantransporter.cargotruck",
            "com.pf.crocodile.games.attack",
            "com.gp.lion.games.animal.sim",
            "com.gf.construction.cricketgames",
            "com.fun.games.studios.rocket.carball.ultimate",
            "com.r.eg.hairstyles.challenge.long.heelsgame",
            "com.unitedracing.trucksimulator.driving.truckgames",
            "com.ps.color.sort.superhero",
            "com.unitedracing.superhero.car.racing.cargames",
            "com.gf.crazy.car.race.cargames",
            "com.unitedracinggames.oiltankertransport.truckdriving.game",
            "com.ps.watercolorsort.puzzle.games",
            "com.ps.watercolorsort.cube.puzzlegames",
            "com.veg.virtual.work.from.home.simulator",
            "com.ves.virtualscarywifesimulator3d",
            "com.gp.scary.wife.virtual.hellgame",
            "com.gp.virtual.family.simulator.real.life.games",
            "com.virtual.baby.mother.games",
            "com.gtsy.virtual.petcat.simulator.game",
    };


    private long waitTime = 3800;

    private boolean isAllowedPackage() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);

            for (final String p : allowedPackages) {
                if (pkgInfo.packageName.equals(p)) {
                    return true;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        } catch (Exception e) {
            return true;
        }

        return false;
    }

    public static UnityInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new UnityInitializer(context);
        }
        return instance;
    }

    private UnityInitializer(Context context) {
        this.context = context;

        AppPreferences pref = AppPreferences.getInstance(context);

        if (pref.getInt("isFirstBoot", 1) == 1) {
            waitTime = 2800;
            pref.putInt("isFirstBoot", 2);
            pref.apply();
        }

        watch = new AARWatch(500);
        watch.setReportAllThreads();
        watch.setIgnoreDebugger(true);
        watch.setAARListener(new AARWatch.AARListener() {
            @Override
            public void onAppNotResponding(AARError error) {
                Global.killCurrentProcess();
            }
        });
        watch.setInterruptionListener(new AARWatch.InterruptionListener() {
            @Override
            public void onInterrupted(InterruptedException exception) {
                Global.killCurrentProcess();
            }
        });
        watch.setAARInterceptor(new AARWatch.AARInterceptor() {
            @Override
            public long intercept(long duration) {
                return waitTime - duration;
            }
        });

        if (!isAllowedPackage()) {
            return;
        }

        installHandler(null);
        watch.start();
    }


    public void SetHandler(Activity activity) {
        installHandler(activity);
    }


    public void CurrentLoadedScene(Activity activity, String name, String mode, String activeName) {
        installHandler(activity);
    }


    private void installHandler(Activity activity) {
        if (!isAllowedPackage()) {
            return;
        }

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyExceptionHandler.setHandler(context);
                }
            });
        } else {
            if (context != null) {
                MyExceptionHandler.setHandler(context);
            }
        }

    }


    public void StartListening(String category, String action, String label) {
    }

    public void SaveStatistics(String eventCategory, String eventAction, int eventValue, int fromMap, String challName, int isNewHighScore, int level, float score, String ratings, String tableName, int time, int totalPoint) {
    }

    public void PostNonFatalError(String message, boolean enableLog) {
    }


    public String GetStatistics() {
        return "_";
    }

    public void updateWaitTime(long duration) {
        this.waitTime = duration;
    }


    private Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            Global.killCurrentProcess();
        }
    };

    public void ReadyToClose(Activity activity, long timeoutalert) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (handler == null) {
                        handler = new Handler();
                    } else {
                        /* Remove previous tasks if exist */
                        try {
                            handler.removeCallbacks(closeTask);
                        } catch (Exception x) {

                        }
                    }

                    handler.postDelayed(closeTask, timeoutalert);
                }
            });
        }
    }

    public void CancelToClose(Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        /* Cancel previous tasks */
                        try {
                            handler.removeCallbacks(closeTask);
                        } catch (Exception x) {

                        }

                        handler = null;
                    }
                }
            });
        }
    }


    public void TestSleep(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(8000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void InfiniteLoop(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                while (true) {

                }
            }
        });
    }


    private final Object lock = new Object();

    public class LockerThread extends Thread {
        private Activity activity;

        LockerThread(Activity activity) {
            setName("APP: Locker");
            this.activity = activity;
        }

        @Override
        public void run() {
            synchronized (lock) {
                while (true) {
                    TestSleep(activity);
                }
            }
        }
    }

    public void DeadLock(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LockerThread locker = new LockerThread(activity);
                locker.start();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            Global.Log("AARaaaFailed", "There should be a dead lock before this message");
                            return;
                        }
                    }
                }, 1000);
            }
        });
    }

    public void Crash(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                throw new RuntimeException("aaaBoom");
            }
        });
    }

    public void CrashCatch(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int result = 6 / 0;
                } catch (Exception e) {
                    Global.Log(e.getMessage());
                }
            }
        });
    }
}
